/*
 * Shared theme colors; the icon shadow has alpha (255 * 0.2).toInt() = 51.
 */
package com.dorvitro.windflow.ui.theme

import androidx.compose.ui.graphics.Color

val CTP = Color(0xFF482209)
val CLink = Color(0xFF11176B)
val AppIconShadowColor = Color(215, 172, 107, (255 * 0.2).toInt())
val LoginFormPlaceholderColor = Color(0xFFAA8166)
