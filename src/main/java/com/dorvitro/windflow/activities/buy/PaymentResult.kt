/*
 * Final outcome of a payment attempt; only failure carries an error message.
 */
package com.dorvitro.windflow.activities.buy

sealed class PaymentResult {
    object Cancelled : PaymentResult()

    data class Failed(val error: String) : PaymentResult()

    object Success : PaymentResult()
}
