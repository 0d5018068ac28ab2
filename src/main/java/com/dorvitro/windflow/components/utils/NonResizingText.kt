/*
 * Returns an sp size divided by the current font scale, so text keeps one size whatever the system
 * font setting is.
 */
package com.dorvitro.windflow.components.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * 计算不会因系统字体大小设置而缩放的sp值
 * 原理：通过计算并反向抵消系统字体缩放比例，确保文本大小保持恒定
 */

@Composable
fun getSp(value: Int): TextUnit {
    val fontScale = LocalDensity.current.fontScale
    // With fontScale 1.25, 20 becomes 16sp, which the scale renders back as 20.
    return (value.toFloat() / fontScale).sp
}

@Composable
fun getSp(value: Double): TextUnit {
    val fontScale = LocalDensity.current.fontScale
    return (value / fontScale).sp
}

@Composable
fun getSp(value: Float): TextUnit {
    val fontScale = LocalDensity.current.fontScale
    return (value / fontScale).sp
}
