/*
 * Carries a web URL and title as one Parcelable value.
 */
package com.dorvitro.windflow.activities.web

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WebViewActivityParameter(val webUrl: String, val webTitle: String): Parcelable
