package com.dorvitro.windflow.components.utils

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * Gaps per side; the one-argument constructor gives equal gaps on all four sides.
 */
@Immutable
data class FlowBoxGap(
    val start: Dp,
    val top: Dp,
    val end: Dp,
    val bottom: Dp
) {
    constructor(gap: Dp) : this(
        gap,
        gap,
        gap,
        gap
    )
}
