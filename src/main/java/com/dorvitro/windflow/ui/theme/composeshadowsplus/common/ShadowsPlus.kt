/*
 * Adds a modifier that paints a blurred, offset shadow of a shape behind a composable's content by
 * drawing the shape's outline with a framework Paint shadow layer.
 */
package com.dorvitro.windflow.ui.theme.composeshadowsplus.common

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/**
 * Draws a blurred shadow of [shape] behind the content, moved by [offset]; [radius] is the blur.
 */
fun Modifier.shadowsPlus(
    shape: Shape = RectangleShape,
    color: Color = Color.Black.copy(alpha = 0.25f),
    radius: Dp = 0.dp,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
): Modifier = drawBehind {
    // The outline is rebuilt from the current size on each draw, so the shadow follows resizes.
    val outline = shape.createOutline(size, layoutDirection, this)
    drawIntoCanvas { canvas ->
        val paint = Paint()
        paint.asFrameworkPaint().apply {
            // The fill itself is transparent, so only the shadow shows.
            this.color = color.copy(alpha = 0f).toArgb()
            // Clamped to 0.01 px because setShadowLayer removes the layer at radius 0; the default
            // 0.dp still gives a sharp shadow.
            setShadowLayer(radius.toPx().coerceAtLeast(0.01f), offset.x.toPx(), offset.y.toPx(), color.toArgb())
        }
        canvas.drawOutline(outline, paint)
    }
}
