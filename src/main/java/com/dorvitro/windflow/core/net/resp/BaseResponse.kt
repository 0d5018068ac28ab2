/*
 * Serializable envelope wrapping a typed payload with an integer code and message.
 */
package com.dorvitro.windflow.core.net.resp

import kotlinx.serialization.Serializable

@Serializable
data class BaseResponse<out T>(
    val code: Int,
    val msg:String,
    val data: T
)
