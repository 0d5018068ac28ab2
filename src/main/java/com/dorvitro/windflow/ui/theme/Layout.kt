/*
 * Converts pixel sizes and window insets to dp, and scales design sizes to the screen. The inset
 * helpers read the Activity's decor view, so they need an Activity context. The composable helpers
 * read LocalConfiguration and scale a value laid out on a 750-unit-wide design by screenWidthDp /
 * 750.
 */
package com.dorvitro.windflow.ui.theme

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

fun pxToDp(
    context: Context,
    px: Double,
): Double {
    // Density is pixels per dp, so 84 px at density 2.625 gives 32 dp.
    return px / context.resources.displayMetrics.density
}

@SuppressLint("ConfigurationScreenWidthHeight")
fun getBottomNavBarHeight(context: Context): Double {
    // The cast throws for a non-Activity context, and insets are null until the view is attached,
    // which yields 0.
    val height = (context as Activity).window.decorView.rootWindowInsets?.systemWindowInsetBottom ?: 0
    return pxToDp(context, height.toDouble())
}

@SuppressLint("ConfigurationScreenWidthHeight")
fun getTopBarHeight(context: Context): Double {
    val height = (context as Activity).window.decorView.rootWindowInsets?.systemWindowInsetTop ?: 0
    return pxToDp(context, height.toDouble())
}

@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun getBottomTabBarIconSize(): Double {
    // On a 375 dp wide screen this gives 63 * 0.5 = 31.5 dp.
    return 63 * (LocalConfiguration.current.screenWidthDp / 750.0)
}

@Composable
fun getSectionWidth(): Double {
    return 694.19 * (LocalConfiguration.current.screenWidthDp / 750.0)
}

@Composable
fun getSectionMargin(): Double {
    return 27.905 * (LocalConfiguration.current.screenWidthDp / 750.0)
}

@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun getAppTextBarHeight(): Double {
    return 80.23 * (LocalConfiguration.current.screenWidthDp / 750.0)
}

@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun getBottomTabBarHeight(): Double {
    return 111.63 * (LocalConfiguration.current.screenWidthDp / 750.0)
}

@SuppressLint("ConfigurationScreenWidthHeight")
@Composable
fun getBorderWidth(): Double {
    return 1.74 * (LocalConfiguration.current.screenWidthDp / 750.0)
}
