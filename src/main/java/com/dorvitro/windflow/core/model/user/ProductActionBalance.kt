/*
 * Parcelable value pairing an action name with an integer balance.
 */
package com.dorvitro.windflow.core.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductActionBalance(
    val action: String,
    val balance: Int
) : Parcelable
