/*
 * Launch extra for the crop screen: the image URI and an optional fixed crop aspect ratio.
 */
package com.dorvitro.windflow.activities.img

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CropImgActivityParameter(val uri: Uri, val setRatio: Boolean, val ratioX: Int, val ratioY: Int) : Parcelable
