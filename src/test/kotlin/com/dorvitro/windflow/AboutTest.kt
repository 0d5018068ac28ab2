/*
 * Tests the About screen on the stub server with a signed-in account and a stored app config. It
 * covers opening the user agreement in a web view, logging out into the login screen, and deleting
 * the account. Each test clicks compose nodes found by their visible text and captures the next
 * started activity as an intent. It then launches that intent itself to check the following
 * screen.
 */
package com.dorvitro.windflow

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorvitro.windflow.activities.about.AboutActivity
import com.dorvitro.windflow.activities.about.createAboutActivityIntent
import com.dorvitro.windflow.activities.login.LoginActivity
import com.dorvitro.windflow.activities.web.WebViewActivity
import com.dorvitro.windflow.activities.web.WebViewActivityParameter
import com.dorvitro.windflow.core.net.ApiModule
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.datasource.UserDataSourceImpl
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.SystemUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AboutTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // The stub server starts before the helpers that load the config and sign in.
        StubServer.start()
        TestAccounts.loadAppConfig()
        TestAccounts.signIn()
    }

    @Test
    fun legalPageOpensInWebViewWithItsTitle() {
        // `use` closes the About scenario once the click has produced the intent, and that intent
        // is then launched on its own.
        val web = ActivityScenario.launch<AboutActivity>(createAboutActivityIntent(app)).use {
            compose.onNodeWithText("用户协议").performClick()
            nextStartedActivity()
        }
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        ActivityScenario.launch<WebViewActivity>(web).use { scenario ->
            compose.onNodeWithText("用户协议").assertExists()
            scenario.onActivity { activity ->
                val view = webViews(activity.window.decorView).single()
                // The shadow records the URL last passed to the web view, which must equal the
                // agreement URL from the stored config. `single()` fails the test if the page
                // holds no web view or more than one.
                assertEquals(SystemUtil.appConfig.webUrlConfig.userAgreementPageUrl, shadowOf(view).lastLoadedUrl)
            }
        }
    }

    @Test
    fun logOutClearsTheAccountAndOpensLoginWhoseLinksStillWork() {
        val login = ActivityScenario.launch<AboutActivity>(createAboutActivityIntent(app)).use {
            compose.onNodeWithText("退出账号").performClick()
            nextStartedActivity()
        }
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(AccountUtil.token.isEmpty())
        val web = ActivityScenario.launch<LoginActivity>(login).use {
            // The test waits for the login screen's consent text before clicking. Several nodes
            // carry the link text, and `onLast` picks the final one.
            compose.awaitText("同意并继续")
            compose.onAllNodesWithText("《用户协议》").onLast().performClick()
            nextStartedActivity()
        }
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The login page passes the URL in a WebViewActivityParameter extra under PAGE_PARAMETER,
        // so the check reads the extra rather than a loaded page.
        val page = web.getParcelableExtra<WebViewActivityParameter>("PAGE_PARAMETER")!!
        assertEquals(SystemUtil.appConfig.webUrlConfig.userAgreementPageUrl, page.webUrl)
    }

    @Test
    fun deletingTheAccountLogsOutAndTheServerForgetsIt() {
        // The token is kept so that, after deletion empties it, it can be restored and used to ask
        // the server whether the account still exists.
        val token = AccountUtil.token
        ActivityScenario.launch<AboutActivity>(createAboutActivityIntent(app)).use {
            compose.onNodeWithText("账号注销").performClick()
            compose.onNodeWithText("是否确认注销账号").assertExists()
            compose.onNodeWithText("确认").performClick()
            assertEquals(LoginActivity::class.java.name, nextStartedActivity().component!!.className)
            assertEquals("注销成功", ShadowToast.getTextOfLatestToast())
        }
        assertTrue(AccountUtil.token.isEmpty())
        AccountUtil.saveToken(token)
        // Builds the network stack from ApiModule and queries user info with the old token. A
        // Failure shows the stub server no longer accepts it.
        val again = runBlocking { UserDataSourceImpl(ApiModule.userApi(ApiModule.retrofit(ApiModule.okHttp()))).queryUserInfo() }
        assertTrue(again is Failure)
    }

    /**
     * Walks the view tree depth first and collects every WebView. Views that are neither WebView
     * nor ViewGroup add nothing.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
