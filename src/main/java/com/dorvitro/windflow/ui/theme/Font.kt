/*
 * Builds font families from bundled font resources. Two of them wrap a single file each. PingFang
 * maps three files to the Normal, Medium and Bold weights, so Compose picks a file by FontWeight.
 */
package com.dorvitro.windflow.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.dorvitro.windflow.R

val KaiShu =
    FontFamily(
        Font(R.font.kaishu_jianti_2),
    )
val ShuTi =
    FontFamily(
        Font(R.font.shuti),
    )

val PingFang =
    FontFamily(
        listOf(
            Font(R.font.pingfang_sc_regular, FontWeight.Normal),
            Font(R.font.pingfang_sc_medium, FontWeight.Medium),
            Font(R.font.pingfang_sc_bold, FontWeight.Bold),
        ),
    )
