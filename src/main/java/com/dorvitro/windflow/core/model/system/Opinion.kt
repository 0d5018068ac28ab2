package com.dorvitro.windflow.core.model.system

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * 用户意见类
 */
@Parcelize
data class Opinion(
    val id: String,
    val userId: String,
    val content: String,
    val imageArray: List<String>,
    val contact: String,
    val dealt: Int,
    val handler: String,
    val handleResult: String,
    val createdAt: Date,
    val updatedAt: Date,

    ) : Parcelable
