/*
 * Wraps the WeChat open SDK for in-app payment, holding one lazily created IWXAPI in object state
 * that initWXAPI, startWXPay and getWXAPI share. startWXPay first runs initWXAPI, which creates
 * the API if needed, rejects a client whose reported API level is below the threshold, and
 * registers the app ID. It then fills a PayReq from the caller's order fields and sends it.
 * Payment results arrive later through the handler passed to registerPayCallback, which forwards
 * it to WXPayEntryActivity.
 */
package com.dorvitro.windflow.utils

import android.content.Context
import android.util.Log
import com.dorvitro.windflow.wxapi.WXPayEntryActivity
import com.dorvitro.windflow.wxapi.WXPayRespHandler
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 微信支付工具类
 */
object WechatPayUtil {
    private const val TAG = "WechatPayUtil"

    // 微信APP_ID
    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    private var wxApi: IWXAPI? = null

    /**
     * 初始化微信API
     */
    fun initWXAPI(context: Context): Boolean {
        // The instance is created only once, so later calls reuse it even with a different
        // context, while the version check and registration run again on every call.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true)
        }

        // 检查API版本
        val isInstalled = wxApi?.isWXAppInstalled ?: false
        // If there is no API instance, this yields 0, which fails the version check below.
        val supportAPI = wxApi?.wxAppSupportAPI ?: 0

        Log.d(TAG, "微信是否安装: $isInstalled")
        Log.d(TAG, "微信API版本: $supportAPI")

        if (supportAPI < 0x22000001) { // 最低支持微信API版本
            Log.e(TAG, "微信版本过低，不支持支付")
            return false
        }

        // 注册APP到微信
        return wxApi?.registerApp(WECHAT_APP_ID) ?: false
    }

    /**
     * 发起微信支付
     */
    fun startWXPay(
        context: Context,
        partnerId: String,
        prepayId: String,
        nonceStr: String,
        timeStamp: String,
        sign: String,
        packageValue: String = "Sign=WXPay" // 默认使用Sign=WXPay
    ): Boolean {
        if (!initWXAPI(context)) {
            return false
        }

        // 创建支付请求对象
        val req = PayReq().apply {
            appId = WECHAT_APP_ID
            this.partnerId = partnerId
            this.prepayId = prepayId
            this.packageValue = packageValue  // 使用传入的packageValue
            this.nonceStr = nonceStr
            this.timeStamp = timeStamp
            this.sign = sign
        }

        // 调用微信支付
        return wxApi?.sendReq(req) ?: false
    }

    /**
     * 注册支付结果回调
     */
    fun registerPayCallback(handler: WXPayRespHandler) {
        WXPayEntryActivity.registerWXPayRespHandler(handler)
    }

    /**
     * 获取WXAPI实例
     */
    fun getWXAPI(): IWXAPI? {
        return wxApi
    }
}
