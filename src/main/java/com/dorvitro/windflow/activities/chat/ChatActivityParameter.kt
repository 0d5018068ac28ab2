/*
 * Parcelable bundle of four strings, so chat arguments can travel inside an Intent.
 */
package com.dorvitro.windflow.activities.chat

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatActivityParameter
(
    val id    :       String,
    val subject :     String,
    val defaultQuery : String,
    val chatMode : String
): Parcelable
