/*
 * Wraps content in MaterialTheme, choosing a color scheme from the dark flag and the platform
 * version and adding the shared Typography. On Android 12 (API 31) and above with dynamicColor on,
 * colors come from the system's wallpaper-based dynamic scheme. Otherwise one of two fixed schemes
 * is used, and both set CTP as primary and tertiary and black as secondary.
 */
package com.dorvitro.windflow.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

private val DarkColorScheme =
    darkColorScheme(
        primary = CTP,
        secondary = Color.Black,
        tertiary = CTP,
    )

private val LightColorScheme =
    lightColorScheme(
        primary = CTP,
        secondary = Color.Black,
        tertiary = CTP,
    )

@Composable
fun WindflowTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    content: @Composable () -> Unit,
) {
    val colorScheme =
        when {
            dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                val context = LocalContext.current
                if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
            }

            // The two fixed schemes differ only in their dark or light base defaults, since their
            // overrides are identical.
            darkTheme -> DarkColorScheme
            else -> LightColorScheme
        }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content,
    )
}
