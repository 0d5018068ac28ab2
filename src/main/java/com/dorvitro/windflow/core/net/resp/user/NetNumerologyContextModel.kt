/*
 * Carries a user's gender, birth details and nested numerology data, decoded from snake_case JSON.
 */
package com.dorvitro.windflow.core.net.resp.user

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The gender field maps by its own name, while the others use explicit SerialName keys.
 */
@Serializable
data class NetNumerologyContextModel(
    val gender: String,
    @SerialName("birth_date") val birthDate: String,
    @SerialName("birth_address") val birthAddress: String,
    @SerialName("numerology_data") val numerologyData: NetNumerologyDataModel
)
