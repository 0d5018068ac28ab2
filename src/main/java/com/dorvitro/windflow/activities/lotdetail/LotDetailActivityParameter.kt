/*
 * Parcelable screen input: an empty id starts a new draw, and the category picks the layout.
 */
package com.dorvitro.windflow.activities.lotdetail

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class LotDetailActivityParameter(
    val id: String,
    val lotSubject: String,
    val lotCategory: String
) : Parcelable
