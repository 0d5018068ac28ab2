package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wechat支付：获取小程序支付参数 返回模型
 */
@Serializable
data class NetWechatMiniPrepayWithRequestPaymentResponseModel(
    @SerialName("prepay_id")
    val prepayId: String,
    @SerialName("app_id")
    val appid: String,
    @SerialName("time_stamp")
    val timeStamp: String,
    @SerialName("nonce_str")
    val nonceStr: String,
    @SerialName("package")
    val paymentPackage: String,
    @SerialName("sign_type")
    val signType: String,
    @SerialName("pay_sign")
    val paySign: String
)
