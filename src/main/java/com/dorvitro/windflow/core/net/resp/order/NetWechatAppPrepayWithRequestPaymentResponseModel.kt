/*
 * Decodes a WeChat app prepay response into six required string fields, mapping its snake_case
 * JSON keys to camelCase properties.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails if any key is missing.
 */
@Serializable
data class NetWechatAppPrepayWithRequestPaymentResponseModel(
    @SerialName("prepay_id") val prepayId: String,
    @SerialName("partner_id") val partnerId: String,
    @SerialName("time_stamp") val timeStamp: String,
    @SerialName("nonce_str") val nonceStr: String,
    @SerialName("package") val paymentPackage: String,
    @SerialName("sign") val sign: String,
)
