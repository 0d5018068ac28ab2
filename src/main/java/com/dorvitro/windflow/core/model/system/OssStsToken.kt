package com.dorvitro.windflow.core.model.system

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Oss Sts Token
 */
@Parcelize
data class OssStsToken(
    val code: Int,
    val statusCode: Int,
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val expiration: Date,
) : Parcelable
