/*
 * Decodes a credential response from JSON with kotlinx.serialization; the expiration stays a raw
 * string until it is converted.
 */
package com.dorvitro.windflow.core.net.resp.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only code is read from its own property name; every other field maps to the PascalCase JSON key
 * given in its SerialName.
 */
@Serializable
data class NetOssStsTokenModel(
    val code: Int,
    @SerialName("StatusCode")
    val statusCode: Int,
    @SerialName("AccessKeyId")
    val accessKeyId: String,
    @SerialName("AccessKeySecret")
    val accessKeySecret: String,
    @SerialName("SecurityToken")
    val securityToken: String,
    @SerialName("Expiration")
    val expiration: String
)
