/*
 * Renders a lot-interpretation card whose width and type sizes scale from the screen width, made
 * of a fixed top cap image, a middle section whose background image is tiled to the height of its
 * text, and a fixed bottom cap image. Each size is a design-unit number multiplied by base, so the
 * card keeps its proportions on any screen. The middle Column measures itself and writes its
 * height into middleHeightDp, which sizes the Canvas behind it on the next frame. A remembered
 * flag switches the body between the classical and plain part lists, and only the toggle button
 * flips it. LotParagraphTitle and LotParagraphText draw each part's title and text.
 */
package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.core.model.lot.LotPart
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.ShuTi
import com.dorvitro.windflow.utils.HapticFeedbackUtil

@Composable
fun LotInterpretationCard(modifier: Modifier = Modifier,
                                   lotInterpretationList: List<LotPart>,
                                   cardInterpretationTitle: String,
                                   showToggle: Boolean,
                                   hideFirstTitle: Boolean,
                                   lotPlainInterpretationList: List<LotPart>,
                          )
{
    // screenWidthDp is an Int in dp, so base becomes a dp-per-design-unit factor; on a 375dp
    // screen base is 0.5 and the 680.23-unit card is about 340.1dp wide.
    val configuration = LocalConfiguration.current
    val width = configuration.screenWidthDp
    val base = width / 750.0

    // Used only to trigger haptic feedback when the toggle is tapped.
    val context = LocalContext.current

    // 获取当前密度和中间平铺图片
    val density = LocalDensity.current
    // Shared by the toggle's clickable so that no ripple is drawn and the interaction state
    // survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // Loaded as an ImageBitmap rather than a painter because the Canvas below draws it with
    // drawImageRect to repeat it vertically.
    val middleImage = ImageBitmap.imageResource(R.drawable.lot_interpretation_card_middle_v2)

    /*
    * 自适应高度
    * */
    var middleHeightDp by remember { mutableFloatStateOf(0f) }

    // Not keyed to the lists, so the chosen mode persists if the lists change while this
    // composable stays in the composition.
    var showPlainText by remember { mutableStateOf(false) }

    // Stacks top cap, middle section and bottom cap; all three use the same 680.23-unit width so
    // their edges line up.
    Column(
        modifier = modifier
            .width((base * 680.23).dp)
            .background(
                color = Color.White.copy(alpha = 0.95f),
                shape = RoundedCornerShape((base * 13.95).dp)
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.lot_interpretation_card_top),
            modifier = Modifier
                .width((base * 680.23).dp)
                .height((base * 52.33).dp),
            contentScale = ContentScale.FillBounds, // 拉伸填充
            contentDescription = null,
        )
        // The Canvas and the Column overlap here, with the Canvas drawn first as the background
        // behind the text.
        Box(
            modifier = Modifier.width((base * 680.23).dp),
            contentAlignment = Alignment.TopCenter
        ) {
            // Height comes from middleHeightDp, which is 0 on the first frame, so the background
            // only appears after the Column has been measured once.
            Canvas(
                modifier = Modifier
                    .width((base * 680.23).dp)
                    .height(middleHeightDp.dp)
                    .clip(RectangleShape)
            ) {
                val canvasWidth = size.width  // 目标宽度（卡片宽度）
                val canvasHeight = size.height // 目标高度（自适应高度）

                // 计算缩放比例
                val scale = canvasWidth / middleImage.width
                // The tile is scaled to the canvas width while keeping its aspect ratio, e.g. a
                // 500x40px image on a 1000px canvas gives scale 2 and an 80px tile.
                val scaledHeight = middleImage.height * scale

                // 分块绘制
                var currentY = 0
                // Tiles are stacked from the top until they pass the canvas height; with an 80px
                // tile and a 300px canvas, tiles start at 0, 80, 160 and 240, and the clip trims
                // the overflow of the last one.
                while (currentY < canvasHeight) {
                    drawContext.canvas.drawImageRect(
                        image = middleImage,
                        srcOffset = IntOffset.Zero,
                        srcSize = IntSize(middleImage.width, middleImage.height),
                        dstOffset = IntOffset(0, currentY),
                        dstSize = IntSize(canvasWidth.toInt(), scaledHeight.toInt()),
                        paint = Paint()
                    )
                    // Advancing by the truncated tile height matches the truncated dstSize height,
                    // so consecutive tiles touch without gaps or overlap.
                    currentY += scaledHeight.toInt()
                }
            }
            // Measuring this Column drives the whole adaptive height: its size in px is converted
            // to dp and stored, which recomposes the Canvas at the matching height.
            Column(
                modifier = Modifier
                    .width((base * 680.23).dp)
                    /*
                    * 自适应
                    * */
                    .onSizeChanged { size ->
                        middleHeightDp = with(density) { size.height.toDp().value }
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    modifier = Modifier
                        .padding(
                            top = (base * 13.48).dp,
                            bottom = (base * 12.67).dp
                        )
                        .width((base * 558.47).dp)
                        .height((base * 52.49).dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // In plain mode the title is replaced by a fixed string instead of
                    // cardInterpretationTitle.
                    Text(
                        text = if (showPlainText) "签文解释白话版" else cardInterpretationTitle,
                        color = CTP,
                        fontSize = (base * 31.4).sp,
                        fontFamily = KaiShu
                    )
                    // Takes the remaining row width so the toggle button sits against the right
                    // edge.
                    Spacer(
                        modifier = Modifier.weight(1f)
                    )
                    // When showToggle is false the button is absent, and since nothing else
                    // changes showPlainText, the card stays in classical mode.
                    if (showToggle) {
                        // With an empty plain list the button gets a flat grey fill, and its click
                        // does nothing.
                        Box(
                            modifier = Modifier
                                .width((base * 164.28).dp)
                                .height((base * 48.84).dp)
                                .background(
                                    brush = if (lotPlainInterpretationList.isEmpty()) {
                                        Brush.verticalGradient(
                                            colors = listOf(
                                                Color(0xFFE4E4E4),Color(0xFFE4E4E4)
                                            )
                                        )
                                    }else{
                                        Brush.linearGradient( // 使用线性渐变
                                            colors = listOf(
                                                Color(0xFFFFE4BC),
                                                Color(0xFFF9D59F)
                                            )
                                        )
                                    },
                                    shape = RoundedCornerShape((base * 13.95).dp)
                                )
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null // 关键：去除 ripple 效果
                                ) {
                                    // The same emptiness check as the background keeps the grey
                                    // button inert, so plain mode can never be entered with
                                    // nothing to show.
                                    if(lotPlainInterpretationList.isNotEmpty()) {
                                        HapticFeedbackUtil.performHapticFeedback(
                                            context,
                                            HapticFeedbackUtil.ImpactStyle.MEDIUM
                                        )
                                        showPlainText = !showPlainText // 切换状态
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                Image(
                                    painter = painterResource(R.drawable.plain_interpretation_switch_icon),
                                    modifier = Modifier.size((base*34.88).dp),
                                    contentScale = ContentScale.FillBounds, // 拉伸填充
                                    contentDescription = null,
                                )

                                Spacer(modifier = Modifier.width((base * 3.49).dp))

                                // The label names the mode a tap will switch to, not the current
                                // one.
                                Text(
                                    text = if (showPlainText) "文言解签" else "白话解签",
                                    color = CTP,
                                    fontSize = (base * 24.42).sp,
                                    fontFamily = KaiShu
                                )
                            }

                        }
                    }
                }
                // Each part is drawn as an optional title followed by its text; in classical mode
                // the first title is dropped only when hideFirstTitle is set.
                if (!showPlainText) {
                    lotInterpretationList.forEachIndexed { index, lotPart ->
                        if (!(index == 0 && hideFirstTitle)) {
                            LotParagraphTitle(lotPart.title)
                        }
                        LotParagraphText(lotPart.text)
                    }
                } else {
                    // Plain mode always skips the first part's title, regardless of
                    // hideFirstTitle, but still shows its text.
                    lotPlainInterpretationList.forEachIndexed { index, lotPart ->
                        if (index != 0) {
                            LotParagraphTitle(lotPart.title)
                        }
                        LotParagraphText(lotPart.text)
                    }
                }

            }
        }

        // Same size as the top cap so the card's outline closes symmetrically.
        Image(
            painter = painterResource(R.drawable.lot_interpretation_card_bottom),
            modifier = Modifier
                .width((base * 680.23).dp)
                .height((base * 52.33).dp),
            contentScale = ContentScale.FillBounds, // 拉伸填充
            contentDescription = null,
        )
    }

}

/**
 * Body text for one part, scaled from screen width like the card; it differs from
 * LotParagraphTitle only in its font family.
 */
@Composable
fun LotParagraphText(text: String)
{
    val configuration = LocalConfiguration.current
    val width = configuration.screenWidthDp
    val base = width / 750.0

    // The 558.14-unit width nearly matches the 558.47-unit header row, so text lines up under the
    // title row, and the bottom padding spaces consecutive paragraphs.
    Text(
        modifier = Modifier.width((base*558.14).dp).padding(bottom = (base*22.67).dp),
        text = text,
        color = CTP,
        fontSize = (base*27.91).sp,
        fontFamily = ShuTi,
        lineHeight = (base*45.43).sp
    )

}

/**
 * Heading for one part, sized and spaced exactly like LotParagraphText but set in KaiShu, so
 * titles and text share one rhythm.
 */
@Composable
fun LotParagraphTitle(text: String)
{
    val configuration = LocalConfiguration.current
    val width = configuration.screenWidthDp
    val base = width / 750.0

    Text(
        modifier = Modifier.width((base*558.14).dp).padding(bottom = (base*22.67).dp),
        text = text,
        color = CTP,
        fontSize = (base*27.91).sp,
        fontFamily = KaiShu,
        lineHeight = (base*45.43).sp
    )

}
