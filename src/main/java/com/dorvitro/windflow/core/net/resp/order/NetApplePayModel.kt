/*
 * Maps the network Apple payment models into the order-domain AppleNotify and
 * AppleDeviceTransactionInfo objects. Each function copies fields one-to-one by name. Only
 * AppleNotify's createdAt and updatedAt pass through DateUtil.convertStringToDate; every other
 * value, including the device transaction dates, is handed over as received.
 */
package com.dorvitro.windflow.core.net.resp.order

import com.dorvitro.windflow.core.model.order.AppleDeviceTransactionInfo
import com.dorvitro.windflow.core.model.order.AppleNotify
import com.dorvitro.windflow.utils.DateUtil

/**
 * The let only rebinds n as it, and n is non-null, so there is no null branch. signedDate is
 * copied unchanged, unlike the two timestamps below.
 */
fun convertToAppleNotify(n: NetAppleNotifyModel): AppleNotify = n.let {
    AppleNotify(
        id = it.id,
        notificationType = it.notificationType,
        notificationUUID = it.notificationUUID,
        appAppleId = it.appAppleId,
        bundleId = it.bundleId,
        bundleVersion = it.bundleVersion,
        environment = it.environment,
        version = it.version,
        signedDate = it.signedDate,
        productId = it.productId,
        quantity = it.quantity,
        type = it.type,
        transactionId = it.transactionId,
        originalTransactionId = it.originalTransactionId,
        appTransactionId = it.appTransactionId,
        price = it.price,
        currency = it.currency,
        createdAt = DateUtil.convertStringToDate(it.createdAt),
        updatedAt = DateUtil.convertStringToDate(it.updatedAt),
    )
}

/**
 * Named arguments tie each value to its matching parameter whatever the declaration order, and no
 * field is transformed, so the domain object holds exactly the decoded server values.
 */
fun convertToAppleDeviceTransactionInfo(n: NetAppleDeviceTransactionInfoModel): AppleDeviceTransactionInfo =
    AppleDeviceTransactionInfo(
        appTransactionId = n.appTransactionId,
        bundleId = n.bundleId,
        currency = n.currency,
        deviceVerification = n.deviceVerification,
        deviceVerificationNonce = n.deviceVerificationNonce,
        environment = n.environment,
        inAppOwnershipType = n.inAppOwnershipType,
        originalPurchaseDate = n.originalPurchaseDate,
        originalTransactionId = n.originalTransactionId,
        price = n.price,
        productId = n.productId,
        purchaseDate = n.purchaseDate,
        quantity = n.quantity,
        signedDate = n.signedDate,
        storefront = n.storefront,
        storefrontId = n.storefrontId,
        transactionId = n.transactionId,
        transactionReason = n.transactionReason,
        type = n.type
    )
