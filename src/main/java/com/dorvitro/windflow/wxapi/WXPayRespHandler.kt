package com.dorvitro.windflow.wxapi

import com.tencent.mm.opensdk.modelpay.PayResp

/**
 * Receives the result of a WeChat payment from WXPayEntryActivity.
 */
interface WXPayRespHandler {
    fun handlePayResp(payResp: PayResp)
}
