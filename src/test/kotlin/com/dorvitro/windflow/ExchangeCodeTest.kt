/*
 * Tests the invitation code screen on the stub server. It covers copying your own code, redeeming
 * another account's code, and the handling of empty, unknown and overlong input. Two sign-ins
 * create an inviter and an invitee. The test later puts the inviter's token and user back in the
 * store to read the invite count.
 */
package com.dorvitro.windflow

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorvitro.windflow.activities.exchangecode.ExchangeCodeActivity
import com.dorvitro.windflow.activities.exchangecode.createExchangeCodeActivityIntent
import com.dorvitro.windflow.utils.AccountUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExchangeCodeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val input get() = compose.onNode(hasSetTextAction())

    @Before
    fun server() = StubServer.start()

    /**
     * Compares the field's editable text, the value the user sees.
     */
    private fun assertInput(value: String) =
        input.assert(SemanticsMatcher.expectValue(SemanticsProperties.EditableText, AnnotatedString(value)))

    @Test
    fun redeemingAFriendsCodeRewardsBothAndCountsTheInvite() {
        // The first account becomes the inviter; the second sign-in replaces it as the current
        // account.
        val inviter = TestAccounts.signIn()
        val code = inviter.user.invitationCode
        TestAccounts.signIn()
        ActivityScenario.launch<ExchangeCodeActivity>(createExchangeCodeActivityIntent(app)).use {
            // The amount shown is 200 before redeeming and 300 after.
            compose.awaitText("200")
            compose.onNodeWithText("复制").performClick()
            awaitToast("复制成功")
            val clip = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals(AccountUtil.user.invitationCode, clip.primaryClip!!.getItemAt(0).text.toString())

            // The field drops the leading newline and keeps only the code.
            input.performTextInput("\n$code")
            assertInput(code)
            compose.onNodeWithText("确定").performClick()
            awaitToast("兑换成功")
            compose.awaitText("300")
            assertInput("")
        }
        // With the inviter restored as the current account, the screen shows a count of 1.
        AccountUtil.saveToken(inviter.token)
        AccountUtil.saveUser(inviter.user)
        ActivityScenario.launch<ExchangeCodeActivity>(createExchangeCodeActivityIntent(app)).use {
            compose.awaitText("1")
        }
    }

    @Test
    fun emptyCodeIsRefusedAndAnUnknownOneFailsKeepingEightCharacters() {
        TestAccounts.signIn()
        ActivityScenario.launch<ExchangeCodeActivity>(createExchangeCodeActivityIntent(app)).use {
            compose.onNodeWithText("确定").performClick()
            awaitToast("请输入邀请码")
            // Nine digits are typed and eight kept, because the field caps input at eight
            // characters. The failed redemption below does not clear it.
            input.performTextInput("123456789")
            assertInput("12345678")
            compose.onNodeWithText("确定").performClick()
            awaitToast("兑换失败")
            assertInput("12345678")
        }
    }
}
