/*
 * Receives the intent WeChat sends back after a payment. The SDK's handleIntent parses it and
 * calls onResp, which forwards any PayResp to the handler last registered through the companion.
 * The activity finishes as soon as the intent is handled, whether it was just created or reused.
 */
package com.dorvitro.windflow.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dorvitro.windflow.utils.WechatPayUtil
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat opens this activity with the payment result; it hands the result to the registered
 * handler and closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When getWXAPI() returns null, the intent is dropped, but the activity still finishes.
        WechatPayUtil.getWXAPI()?.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        WechatPayUtil.getWXAPI()?.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp is PayResp) {
            payRespHandler?.handlePayResp(resp)
        }
    }

    companion object {
        private var payRespHandler: WXPayRespHandler? = null

        /**
         * Only one handler is held, so registering another replaces it; a result that arrives with
         * none registered is ignored.
         */
        fun registerWXPayRespHandler(handler: WXPayRespHandler) {
            payRespHandler = handler
        }
    }
}
