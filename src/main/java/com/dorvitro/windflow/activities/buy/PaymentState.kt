/*
 * Stages of a payment flow, from idle through order creation and paying to success, failure or
 * cancellation.
 */
package com.dorvitro.windflow.activities.buy

sealed class PaymentState {
    object Idle : PaymentState()

    object CreatingOrder : PaymentState()

    object OrderCreated : PaymentState()

    object Paying : PaymentState()

    object Success : PaymentState()

    object Failed : PaymentState()

    object Cancelled : PaymentState()
}
