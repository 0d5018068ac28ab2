/*
 * Parcelable user-update payload built by PersonInfoEditCardData, with gender as a 0–4 code and
 * birthDate followed by HH:00:00.
 */
package com.dorvitro.windflow.core.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UpdateUserInfoReq(
    var nickname: String,
    var gender: Int,
    var birthDate: String,
    var birthAddress: String
) : Parcelable
