/*
 * Waits 500 ms, then sets the key that LoginScreen maps to the agreement confirmation card.
 */
package com.dorvitro.windflow.activities.login

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun showAgreementCardAfterDelay(
    pageHoverCard: MutableState<String>,
) {
    delay(500L)
    pageHoverCard.value = "userAgreementAndPrivacyPolicyConfirmCard"
}
