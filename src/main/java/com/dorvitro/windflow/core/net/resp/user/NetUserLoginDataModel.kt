/*
 * Kotlinx-serializable login data holding a token string and a NetUserModel.
 */
package com.dorvitro.windflow.core.net.resp.user

import kotlinx.serialization.Serializable

@Serializable
data class NetUserLoginDataModel(
    val token: String,
    val user: NetUserModel,
)
