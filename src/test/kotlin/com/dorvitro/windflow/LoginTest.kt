/*
 * Drives the login screen under Robolectric against the stub server. Each test launches
 * LoginActivity, waits for the agreement card's "同意并继续" button and then acts through Compose
 * semantics. The helpers share the compose rule and the launched scenario. type addresses text
 * fields by position: 0 is the phone and 1 is the code. sendCode must run after a phone is typed,
 * because it waits for the send toast and the 59s countdown before reading the code the stub
 * server holds for that phone. Tests check which activity the app starts next and what AccountUtil
 * keeps.
 */
package com.dorvitro.windflow

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorvitro.windflow.activities.firstenteredit.EditWelcomeActivity
import com.dorvitro.windflow.activities.login.LoginActivity
import com.dorvitro.windflow.activities.login.createLoginActivityIntent
import com.dorvitro.windflow.utils.AccountUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Wraps the application in its Robolectric shadow so tests can read which activity was started
     * next.
     */
    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())

    private lateinit var scenario: ActivityScenario<LoginActivity>

    @Before
    fun start() {
        StubServer.start()
        scenario = ActivityScenario.launch(createLoginActivityIntent(ApplicationProvider.getApplicationContext()))
        // Every test begins with the agreement card on screen, so setup waits for its button.
        compose.awaitText("同意并继续")
    }

    private fun agree() = compose.onNodeWithText("同意并继续").performClick()

    @After
    fun close() = scenario.close()

    /**
     * The field is picked by its index among all nodes that accept text input, so the order on
     * screen decides which field gets the text.
     */
    private fun type(field: Int, text: String) = compose.onAllNodes(hasSetTextAction())[field].performTextInput(text)

    private fun sendCode(phone: String): String {
        compose.onNodeWithText("获取验证码").performClick()
        awaitToast("发送成功")
        // The countdown text confirms the send was accepted before the code is read.
        compose.awaitText("59s")
        return StubServer.smsCode(phone)
    }

    @Test
    fun loginWithSentCodeStoresAccountAndOpensProfileWizard() {
        agree()
        val phone = TestAccounts.newPhone()
        type(0, phone)
        type(1, sendCode(phone))
        compose.onNodeWithText("登录").performClick()
        // A fresh login goes to the first wizard screen, EditWelcomeActivity.
        assertEquals(EditWelcomeActivity::class.java.name, nextStartedActivity().component!!.className)
        assertTrue(AccountUtil.token.isNotEmpty())
        assertEquals(phone, AccountUtil.user.phone)
    }

    @Test
    fun loginRefusesShortPhoneUntickedAgreementAndWrongCode() {
        agree()
        val phone = TestAccounts.newPhone()
        // Seven digits are too few, so the tap is refused with a toast.
        type(0, phone.take(7))
        compose.onNodeWithText("登录").performClick()
        awaitToast("请输入手机号")

        // For a phone 12345678901 the field already holds 1234567 and receives 8901-99. The hyphen
        // is dropped and the 9s would make 12 digits, so the field ends as the full phone.
        type(0, phone.drop(7) + "-99")
        compose.onNodeWithText(phone).assertExists() // digits only, 11 at most
        // Adds one to the real code and wraps it to six digits, so the result always differs:
        // 123456 becomes 123457, and 999999 becomes 000000.
        val wrongCode = ((sendCode(phone).toInt() + 1) % 1_000_000).toString().padStart(6, '0')
        type(1, wrongCode)
        // Unticks the agreement that the earlier tap ticked, so the next login is refused for that
        // reason alone.
        compose.onNodeWithText("我已阅读并同意").performClick()
        compose.onNodeWithText("登录").performClick()
        awaitToast("请阅读并同意用户协议、隐私政策")

        compose.onNodeWithText("我已阅读并同意").performClick()
        compose.onNodeWithText("登录").performClick()
        awaitToast("验证码不正确或已失效")
        // Neither refusal started an activity or stored a token.
        assertNull(app.nextStartedActivity)
        assertEquals("", AccountUtil.token)
    }

    @Test
    fun tapBesideTheAgreementCardShowsTheFormWithTheAgreementUnticked() {
        // A tap at the corner lands outside the agreement card and closes it without agreeing.
        compose.onRoot().performTouchInput { click(Offset(1f, 1f)) }
        compose.awaitText("获取验证码")
        compose.onNodeWithText("同意并继续").assertDoesNotExist()
        type(0, TestAccounts.newPhone())
        compose.onNodeWithText("登录").performClick()
        awaitToast("请阅读并同意用户协议、隐私政策")
    }
}
