/*
 * Lays out children in rows that wrap, with the per-side gaps of a FlowBoxGap around every child.
 * FlexCustom passes its content to flowBoxMeasurePolicy. That policy measures each child, records
 * a top-left Point for it, then places all children in the same order.
 */
package com.dorvitro.windflow.components.utils

import android.graphics.Point
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.dp

val DefaultFlowBoxGap = FlowBoxGap(0.dp)
@Composable
fun FlexCustom(
    modifier: Modifier = Modifier,
    gap: FlowBoxGap = DefaultFlowBoxGap,
    content: @Composable () -> Unit
) {
    Layout(content = content, modifier = modifier, measurePolicy = flowBoxMeasurePolicy(gap))
}

// Places children left to right and wraps to a new line when the next child would exceed the max width.
fun flowBoxMeasurePolicy(itemGap: FlowBoxGap) = MeasurePolicy { measurables, constraints ->
    val childPosition: MutableList<Point> = mutableListOf()
    // Each child is measured against the full incoming constraints, not the space left in its row.
    val childMeasurables = measurables.map { it.measure(constraints) }

    var curLineSumX = 0
    var curLineHeight = 0
    var gapYSum = 0

    for (child in childMeasurables) {
        // This is a child's horizontal footprint: width 40 with start 4 and end 4 gives 48px.
        val gapX = child.width + itemGap.start.roundToPx() + itemGap.end.roundToPx()
        val gapY = itemGap.top.roundToPx() + itemGap.bottom.roundToPx()

        // With maxWidth 100 and 48px footprints, the second child fits because 96 is at most 100.
        // The third wraps because 144 is over 100, so it drops by the first row's height. A child
        // wider than maxWidth still fits nowhere, so it overflows its row.
        if (gapX + curLineSumX > constraints.maxWidth) {
            curLineSumX = 0
            gapYSum += curLineHeight
            curLineHeight = 0
        }

        childPosition.add(
            Point(
                curLineSumX + itemGap.start.roundToPx(),
                gapYSum + itemGap.top.roundToPx()
            )
        )

        curLineSumX += gapX
        // The row height is the tallest child plus the top and bottom gaps.
        curLineHeight = maxOf(curLineHeight, child.height + gapY)
    }


    // The width is always maxWidth. The height is the finished rows plus the last row's height.
    layout(width = constraints.maxWidth, height = gapYSum + curLineHeight) {
        childPosition.zip(childMeasurables).forEach {
            val (point, item) = it
            // placeRelative mirrors x in right-to-left layouts.
            item.placeRelative(point.x, point.y)
        }
    }
}
