/*
 * Decodes one opinion record from JSON, mapping snake_case keys to properties; timestamps stay
 * strings.
 */
package com.dorvitro.windflow.core.net.resp.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding throws when any key is absent.
 */
@Serializable
data class NetOpinionModel(
    val id: String,
    @SerialName("user_id") val userId: String,
    val content: String,
    @SerialName("images") val imageArray: List<String>,
    val contact: String,
    val dealt: Int,
    val handler: String,
    @SerialName("handle_result") val handleResult: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("updated_at") val updatedAt: String,
)
