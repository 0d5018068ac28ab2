/*
 * Describes one app version record read from JSON, with snake_case keys mapped onto camelCase
 * properties.
 */
package com.dorvitro.windflow.core.net.resp.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default or is nullable, so decoding fails when any key is absent or null.
 */
@Serializable
data class NetAppVersionModel(
    val id: String,
    val platform: String,
    @SerialName("version_number") val versionNumber: String,
    @SerialName("download_url") val downloadUrl: String,
    @SerialName("is_force") val isForce: Boolean,
    @SerialName("update_text") val updateText: String,
    @SerialName("created_at") val createdAt: String
)
