/*
 * Holds one purchase transaction record as an immutable serializable value, with string
 * identifiers, Long timestamps, and Int price and quantity.
 */
package com.dorvitro.windflow.core.net.resp.order

import kotlinx.serialization.Serializable

/**
 * No property has a default, so kotlinx.serialization decoding fails if any of these keys is
 * missing from the input.
 */
@Serializable
data class NetAppleDeviceTransactionInfoModel(
    val appTransactionId: String,
    val bundleId: String,
    val currency: String,
    val deviceVerification: String,
    val deviceVerificationNonce: String,
    val environment: String,
    val inAppOwnershipType: String,
    val originalPurchaseDate: Long,
    val originalTransactionId: String,
    val price: Int,
    val productId: String,
    val purchaseDate: Long,
    val quantity: Int,
    val signedDate: Long,
    val storefront: String,
    val storefrontId: String,
    val transactionId: String,
    val transactionReason: String,
    val type: String
)
