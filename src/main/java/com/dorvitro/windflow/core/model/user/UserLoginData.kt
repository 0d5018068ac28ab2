/*
 * Pairs a session token with its User so both travel as one Parcelable.
 */
package com.dorvitro.windflow.core.model.user

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserLoginData(
    val token: String,
    val user: User
) : Parcelable
