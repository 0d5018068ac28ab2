/*
 * Holds one store purchase notification record decoded from network JSON with
 * kotlinx.serialization, where @SerialName maps the snake_case keys to camelCase properties.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property is nullable or has a default, so decoding throws a SerializationException when any
 * key is missing or null; signedDate and appAppleId decode as Long, and createdAt and updatedAt
 * stay raw strings.
 */
@Serializable
data class NetAppleNotifyModel(
    val id: String,
    @SerialName("notification_type")
    val notificationType: String,
    @SerialName("notification_uuid")
    val notificationUUID: String,
    @SerialName("app_apple_id")
    val appAppleId: Long,
    @SerialName("bundle_id")
    val bundleId: String,
    @SerialName("bundle_version")
    val bundleVersion: String,
    val environment: String,
    val version: String,
    @SerialName("signed_date")
    val signedDate: Long,
    @SerialName("product_id")
    val productId: String,
    val quantity: Int,
    val type: String,
    @SerialName("transaction_id")
    val transactionId: String,
    @SerialName("original_transaction_id")
    val originalTransactionId: String,       // 原始交易ID
    @SerialName("app_transaction_id")
    val appTransactionId: String,
    val price: Int,                          // 支付价格
    val currency: String,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String,
)
