package com.dorvitro.windflow

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorvitro.windflow.activities.buy.BuyActivity
import com.dorvitro.windflow.activities.buy.createBuyActivityIntent
import com.dorvitro.windflow.activities.order.OrderHistoryActivity
import com.dorvitro.windflow.core.net.ApiModule
import com.dorvitro.windflow.core.net.datasource.SystemDataSourceImpl
import com.dorvitro.windflow.utils.SystemUtil
import com.dorvitro.windflow.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.a.b as wechatChecksum
import com.tencent.mm.opensdk.modelpay.PayResp
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BuyTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StubServer.start()
        SystemUtil.saveAppConfig(runBlocking { SystemDataSourceImpl(ApiModule.systemApi(ApiModule.retrofit(ApiModule.okHttp()))).getAppConfig() }.unsafeUnwrap())
        TestAccounts.signIn()
    }

    private fun awaitToast(text: String) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (ShadowToast.getTextOfLatestToast() == text) return
            Thread.sleep(20)
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    /** A payment result as WeChat hands it to the app's WXPayEntryActivity (read by the SDK's handleIntent). */
    private fun weChatPayResult(errCode: Int): Intent {
        val extras = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        val content = "weixin://sendresp?appid=${com.dorvitro.windflow.utils.WechatPayUtil.WECHAT_APP_ID}"
        val sdkVersion = 0x26080100
        return Intent(app, WXPayEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_checksum", wechatChecksum.a(content, sdkVersion, "com.tencent.mm"))
    }

    @Test
    fun membershipConfirmedWithoutWeChatLeavesTheOrderUnpaidInTheHistory() {
        val history = ActivityScenario.launch<BuyActivity>(createBuyActivityIntent(app)).use {
            compose.onNodeWithText("月度会员 + 880风羚").performClick()
            compose.onNodeWithText("确认开通").assertExists()
            compose.onNodeWithText("同意并继续").performClick()
            awaitToast("请先安装微信")

            // No payment was handed to WeChat, so a "paid" result arriving now has nobody to complete.
            val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, weChatPayResult(0)).create().get()
            assertTrue(entry.isFinishing)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())

            compose.onNodeWithText("购买记录").performScrollTo().performClick()
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(app).nextStartedActivity
        }
        assertEquals(OrderHistoryActivity::class.java.name, history.component!!.className)
        ActivityScenario.launch<OrderHistoryActivity>(history).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("月度会员：乘风客").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("23.8").assertExists()
        }
    }

    @Test
    fun withTheAgreementTickedAMembershipGoesStraightToPayment() {
        ActivityScenario.launch<BuyActivity>(createBuyActivityIntent(app)).use {
            compose.onNodeWithText("我已阅读并同意").performScrollTo().performClick()
            compose.onNodeWithText("月度会员 + 880风羚").performScrollTo().performClick()
            compose.onNodeWithText("确认开通").assertDoesNotExist()
            awaitToast("请先安装微信")
        }
    }
}
