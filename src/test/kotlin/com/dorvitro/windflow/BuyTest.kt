/*
 * Tests the membership purchase screen and its WeChat payment path on the stub server with a
 * signed-in account. installWeChat makes the device report an installed WeChat package and its
 * settings provider, so BuyActivity hands a PayReq to WeChat. weChatPayResult builds the intent
 * WeChat would send back. WXPayEntryActivity passes that intent to the SDK and then to the
 * registered handler. Without installWeChat, the screen reports that WeChat is missing and the
 * orders stay unpaid, as the order history then shows.
 */
package com.dorvitro.windflow

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorvitro.windflow.activities.buy.BuyActivity
import com.dorvitro.windflow.activities.buy.createBuyActivityIntent
import com.dorvitro.windflow.activities.order.OrderHistoryActivity
import com.dorvitro.windflow.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.a.b as wechatChecksum
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import java.time.Duration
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
        TestAccounts.loadAppConfig()
        TestAccounts.signIn()
    }

    /** A payment result as WeChat hands it to the app's WXPayEntryActivity (read by the SDK's handleIntent). */
    private fun weChatPayResult(errCode: Int): Intent {
        // `PayResp.toBundle` writes the result fields into the extras the SDK reads back; only
        // errCode is set here.
        val extras = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        // The checksum extra below is computed by the SDK's own function from this content, this
        // SDK level and WeChat's package name. These are the same three values placed in the other
        // extras.
        val content = "weixin://sendresp?appid=${com.dorvitro.windflow.utils.WechatPayUtil.WECHAT_APP_ID}"
        val sdkVersion = 0x26080100
        return Intent(app, WXPayEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_sdkVersion", sdkVersion)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_checksum", wechatChecksum.a(content, sdkVersion, "com.tencent.mm"))
    }

    /** The settings WeChat shares with the OpenSDK: here, the screen that takes a payment. */
    class WeChatSettings : ContentProvider() {
        override fun onCreate() = true
        /**
         * Returns the pay entry class name only when the first selection argument asks for that
         * key. Any other key gets an empty cursor with the same four columns.
         */
        override fun query(uri: Uri, columns: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor =
            MatrixCursor(arrayOf("_id", "key", "type", "value")).apply {
                if (args?.firstOrNull() == "_wxapp_pay_entry_classname_") addRow(arrayOf(1, args[0], 3, "com.tencent.mm.PayEntry"))
            }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }

    /**
     * Makes this device report WeChat installed, as the OpenSDK checks it: its public signing
     * certificate, the SDK level in its meta-data, and its settings provider.
     */
    private fun installWeChat() {
        // Registers the settings provider under the authority the SDK queries.
        Robolectric.buildContentProvider(WeChatSettings::class.java).create("com.tencent.mm.sdk.plugin.provider")
        val weChat = "com.tencent.mm"
        // `PackageInfo.signatures` is deprecated, hence the suppression. The certificate is still
        // set there because that is the field the SDK compares.
        @Suppress("DEPRECATION")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = weChat
            signatures = arrayOf(Signature(WECHAT_CERTIFICATE))
            applicationInfo = ApplicationInfo().apply {
                packageName = weChat
                metaData = Bundle().apply { putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000) }
            }
        })
    }

    @Test
    fun membershipPaidInWeChatIsBoughtAndACancelledPaymentIsNot() {
        installWeChat()
        ActivityScenario.launch<BuyActivity>(createBuyActivityIntent(app)).use {
            compose.onNodeWithText("我已阅读并同意").performScrollTo().performClick()
            // Each round places one order. Code 0 must end in the success toast and -2, the
            // cancelled result, in the failure toast. The agreement box is ticked once, before the
            // loop.
            for ((code, toast) in listOf(0 to "购买成功", -2 to "支付失败")) {
                compose.onNodeWithText("月度会员 + 880风羚").performScrollTo().performClick()
                // The tap starts WeChat's activity. Its extras carry the PayReq, which must hold a
                // non-empty prepay id and signature from the server.
                val toWeChat = nextStartedActivity()
                assertEquals("com.tencent.mm", toWeChat.component?.packageName)
                val payReq = PayReq().apply { fromBundle(toWeChat.extras) }
                assertTrue(payReq.prepayId.isNotEmpty() && payReq.sign.isNotEmpty())
                compose.onNodeWithText("正在跳转微信支付...").assertExists()
                // Creating the entry activity with the built result runs handleIntent and onResp,
                // so the buy screen's registered handler shows the toast.
                Robolectric.buildActivity(WXPayEntryActivity::class.java, weChatPayResult(code)).create()
                awaitToast(toast)
            }
        }
    }

    @Test
    fun ordersConfirmedWithoutWeChatStayUnpaidAndNamedInTheHistory() {
        // WeChat is not installed here. The order is confirmed through the agreement dialog, and
        // the payment then stops with the install prompt.
        val history = ActivityScenario.launch<BuyActivity>(createBuyActivityIntent(app)).use {
            compose.onNodeWithText("月度会员 + 880风羚").performClick()
            compose.onNodeWithText("确认开通").assertExists()
            compose.onNodeWithText("同意并继续").performClick()
            awaitToast("请先安装微信")

            // No payment was handed to WeChat, so a "paid" result arriving now has nobody to complete.
            val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, weChatPayResult(0)).create().get()
            // The entry activity finishes at once, whether or not any handler acts on the result.
            assertTrue(entry.isFinishing)
            // Advances the main looper two seconds so that any toast posted late would have
            // appeared. The latest toast must still be the install prompt.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())

            // Clears the recorded toasts so the next await needs a new prompt, not the earlier
            // one.
            ShadowToast.reset()
            // The 1880 item also stops at the install prompt, leaving a second unpaid order.
            compose.onNodeWithText("1880").performScrollTo().performClick()
            awaitToast("请先安装微信")

            compose.onNodeWithText("购买记录").performScrollTo().performClick()
            nextStartedActivity()
        }
        assertEquals(OrderHistoryActivity::class.java.name, history.component!!.className)
        // The history shows both orders, with the texts and amounts checked below.
        ActivityScenario.launch<OrderHistoryActivity>(history).use {
            compose.awaitText("月度会员：乘风客")
            compose.onNodeWithText("23.8").assertExists()
            compose.onNodeWithText("1880风翎").assertExists()
            compose.onNodeWithText("28.8").assertExists()
        }
    }

    private companion object {
        /** WeChat's public signing certificate, as the OpenSDK compares it. */
        const val WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499"
    }
}
