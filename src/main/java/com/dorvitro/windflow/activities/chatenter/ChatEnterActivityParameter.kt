/*
 * Parcelable subject and default query handed to the chat entry screen.
 */
package com.dorvitro.windflow.activities.chatenter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatEnterActivityParameter(
    val subject:String,
    val defaultQuery:String

) : Parcelable
