/*
 * Decodes a payment context whose two required JSON objects, apple_notify and
 * apple_device_transaction_info, hold Apple's server notification and device transaction details.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NetApplePayAppPayContextModel(
    @SerialName("apple_notify") val appleNotify: NetAppleNotifyModel,
    @SerialName("apple_device_transaction_info")
    val appleDeviceTransactionInfo: NetAppleDeviceTransactionInfoModel
)
