/*
 * Draws a fixed-size card from one LunarDateInfo: a large day number with year/month, a divider,
 * the lunar date with an optional solar term and detail line, then labelled rows for the good
 * list, the bad list and the current hour with nayin. Every size is derived from the screen width
 * in dp, scaled against a 750-unit design width. The function holds no state and makes no calls
 * back into the data. Values flow straight from the LunarDateInfo fields into Text composables.
 * The layout is one top-aligned Column: a top spacer, the date row, then three label-plus-content
 * rows separated by spacers.
 */
package com.dorvitro.windflow.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dorvitro.windflow.components.utils.FlexCustom
import com.dorvitro.windflow.components.utils.FlowBoxGap
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.core.model.lunar.LunarDateInfo
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.ShuTi

/**
 * The screen width is read from LocalConfiguration, so the card resizes when the configuration
 * changes. Each size below is width × (design px / 750). On a 375 dp screen the factor is 0.5:
 * cardWidth = 375 × 680.23 / 750 = 340.115 dp, and the day font size = 375 × 73.72 / 750 = 36.86
 * sp.
 */
@Composable
fun LunarDateCard(
    lunarDateInfo: LunarDateInfo
) {

    // 获取上下文
    val context = LocalContext.current
    // 获取屏幕配置
    val configuration = LocalConfiguration.current
    // 屏幕宽度，用于按 750 设计稿适配计算
    val width = configuration.screenWidthDp

    // 1. 日期卡片容器相关变量
    // 卡片宽度
    val cardWidth = (width * (680.23 / 750)).dp
    // 卡片高度
    val cardHeight = (width * (378.49 / 750)).dp
    // 卡片渐变背景色
    val cardGradientColor = Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.18f), Color.White.copy(alpha = 0.6f)))
    // 卡片圆角
    val cardCorner = (width * (27.91 / 750)).dp

    // 2. 公历日期 + 农历日期Detail 行容器
    // 容器宽度
    val dateContainerWidth = (width * (620.93 / 750)).dp
    // 高度
    val dateContainerHeight = (width * (119.42 / 750)).dp

    // 3. 公历日期文本
    // 文本字号fontSize -> 73.72px
    val gregorianDateTextFontSize = (width * (73.72 / 750)).sp
    // 文本lineHeight -> 90.72px
    val gregorianDateTextLineHeight = (width * (90.72 / 750)).sp
    // 文本letterSpacing -> 0.686px
    val gregorianDateTextLetterSpacing = (width * (0.686 / 750)).sp

    // 4. 公历日期下面紧挨着的年月日文本样式
    // 字号fontSize -> 21.43
    val gregorianYMDTextFontSize = (width * (21.43 / 750)).sp
    // lineHeight -> 27.91
    val gregorianYMDTextLineHeight = (width * (27.91 / 750)).sp
    // letterSpacing -> 1.0456
    val gregorianYMDTextLetterSpacing = (width * (1.0456 / 750)).sp

    // 5. 农历日期公历日期Detail文本相关变量
    // 分割线
    val splitLineWidth = getBorderWidth().dp
    // For a 360 dp screen this gives 360 × 90.7 / 750 = 43.536 dp, which is shorter than
    // dateContainerHeight (57.32 dp), so the divider does not span the whole date row.
    val splitLineHeight = (width * (90.7 / 750)).dp
    // The value is passed to background(color = ...) below, so the divider is painted as one solid
    // colour.
    val splitLineGradientColor = CTP
    // 文本字号
    val lunarDateTextFontSize = (width * (23.42 / 750)).sp
    // lineHeight -> 34.9px
    val lunarDateTextLineHeight = (width * (34.9 / 750)).sp

    // 6. 第二行内容相关变量
    // 2.1 第二行上方间距
    val rightContainerMarginTopHeight = (width * (12.93 / 750)).dp
    // 2.2 左侧Title占位
    val rightLeftTitleWidth = (width * (69.79 / 750)).dp
    // 文本字号fontSize -> 22.67
    val rightTextFontSize = (width * (22.67 / 750)).sp
    // lineHeight -> 22.67
    val rightTextLineHeight = (width * (22.67 / 750)).sp
    // letterSpacing -> 1.1335
    val rightTextLetterSpacing = (width * (1.1335 / 750)).sp
    // 2.3 右侧文本容器
    // flex-warp 占宽度
    val rightContainerWidth = (width * (551.14 / 750)).dp
    // √t-item-gap marginLeft -> 10.5px
    val rightContainerButtonItemGapLeft = (width * (10.5 / 750)).dp
    // √t-item-gap marginBottom -> 4.63px
    val rightContainerButtonItemGapBottom = (width * (4.63 / 750)).dp
    // 卡片顶部间距
    val rightContainerMarginTopHeightDefault = (width * (31.39 / 750)).dp
    // 2.6 宜忌行之间的间距
    val rightContainerItemHeight = (width * (12.4 / 750)).dp


    // The card has a fixed width and height. The shape only rounds the painted background, because
    // background() does not clip the children drawn over it.
    Column(
        modifier = Modifier
            .width(cardWidth)
            .height(cardHeight)
            .background(
                brush = cardGradientColor,
                shape = RoundedCornerShape(cardCorner)
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // 用于顶部占位空间
        Spacer(modifier = Modifier.height(rightContainerMarginTopHeightDefault))
        // 公历今儿 日期 农历日期Detail区域
        Row(
            modifier = Modifier
                .width(dateContainerWidth)
                .height(dateContainerHeight),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The left block has a fixed width of 118.6/750. The weighted Spacer inside it pushes
            // the divider to this block's right edge, so the divider's x position does not depend
            // on how wide the day number renders.
            Row(
                modifier = Modifier
                    .width((width * (118.6 / 750)).dp)
                    .height(dateContainerHeight),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This column stacks the day number above the year/month text. It is vertically
                // centred in the block by the Row's CenterVertically.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top,
                ) {
                    // offset moves the drawn text without changing its measured size. The upward
                    // shift therefore does not alter the height the Column reports to its parent.
                    Text(
                        text = lunarDateInfo.dateDay.toString(),
                        color = Color.Black,
                        fontSize = gregorianDateTextFontSize,
                        lineHeight = gregorianDateTextLineHeight,
                        letterSpacing = gregorianDateTextLetterSpacing,
                        fontFamily = ShuTi,
                        modifier = Modifier.offset(y = (width * (-1.5 / 750)).dp)
                    )
                    // Only the month is zero-padded. Month 3 renders as "<year>/03" and month 11
                    // as "<year>/11". The -12/750 offset pulls this line up towards the day
                    // number.
                    Text(
                        text = "${lunarDateInfo.dateYear}/${if (lunarDateInfo.dateMonth < 10) "0" else ""}${lunarDateInfo.dateMonth}",
                        color = Color.Black,
                        fontSize = gregorianYMDTextFontSize,
                        lineHeight = gregorianYMDTextLineHeight,
                        letterSpacing = gregorianYMDTextLetterSpacing,
                        fontFamily = ShuTi,
                        modifier = Modifier.offset(y = (width * (-12.0 / 750)).dp)
                    )
                }
                // weight(1f) takes whatever width the day column leaves inside the 118.6/750
                // block.
                Spacer(modifier = Modifier.weight(1f))
                // The divider's width comes from getBorderWidth() rather than the 750 scale, so it
                // does not grow with screen width.
                Box(
                    modifier = Modifier
                        .width(splitLineWidth)
                        .height(splitLineHeight)
                        .background(
                            color = splitLineGradientColor
                        )
                )
            }
            // This spacer sets a 24/750 gap between the divider and the lunar text column.
            Spacer(modifier = Modifier.width((width * (24.0 / 750)).dp))
            // align(Alignment.Bottom) overrides the outer Row's Top alignment for this column
            // only, so it sits on the row's bottom edge. The offset then lifts it by 8.52/750.
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.align(Alignment.Bottom).offset(y = (width * (-8.52 / 750)).dp)
            ) {
                // A solar term is appended after one space only when the value is not the literal
                // "无". When it is "无", the line shows just lunarDate.
                Text(
                    text = "${lunarDateInfo.lunarDate}${
                        if(lunarDateInfo.solarTerms != "无") 
                            " " + lunarDateInfo.solarTerms
                        else ""
                    }",
                    color = Color.Black,
                    fontSize = lunarDateTextFontSize,
                    lineHeight = lunarDateTextLineHeight,
                    letterSpacing = 0.sp,
                    fontFamily = KaiShu
                )
                // letterSpacing is not passed here, unlike the line above which sets 0.sp. This
                // line therefore takes the spacing from the ambient text style.
                Text(
                    text = lunarDateInfo.lunarDateDetail,
                    color = Color.Black,
                    fontSize = lunarDateTextFontSize,
                    lineHeight = lunarDateTextLineHeight,
                    fontFamily = KaiShu
                )
            }
        }
        // 第二行：宜
        Spacer(modifier = Modifier.height(rightContainerMarginTopHeight))
        // Each labelled row splits dateContainerWidth between a fixed-width label and a content
        // box. The two widths add up exactly: 69.79 + 551.14 = 620.93, so the content starts at
        // the same x in all three rows.
        Row(
            modifier = Modifier.width(dateContainerWidth),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The label width is fixed by rightLeftTitleWidth, not by the glyph, so "宜", "忌" and
            // "当前" all occupy the same column.
            Text(
                text = "宜",
                color = CTP,
                fontSize = rightTextFontSize,
                lineHeight = rightTextLineHeight,
                letterSpacing = rightTextLetterSpacing,
                fontFamily = KaiShu,
                modifier = Modifier.width(rightLeftTitleWidth),
            )
            // The Box gives FlexCustom a fixed width of 551.14/750 to wrap its items within.
            Box(
                modifier = Modifier.width(rightContainerWidth),
            ) {
                // The last two FlowBoxGap arguments are the left and bottom item gaps defined
                // above. The first two are zero.
                FlexCustom(
                    modifier = Modifier,
                    gap = FlowBoxGap(
                        0.dp,
                        0.dp,
                        rightContainerButtonItemGapLeft,
                        rightContainerButtonItemGapBottom
                    )
                ) {
                    // Each string in good becomes its own Text item. An empty list leaves only the
                    // label, and the row keeps the label's line height.
                    lunarDateInfo.good.forEach {
                        // The items set no letterSpacing, unlike the label, so they use the
                        // ambient text style's spacing.
                        Text(
                            text = it,
                            color = CTP,
                            fontSize = rightTextFontSize,
                            lineHeight = rightTextLineHeight,
                            fontFamily = ShuTi,
                        )
                    }
                }
            }
        }
        // 间距
        Spacer(modifier = Modifier.height(rightContainerItemHeight))
        // 第三行：忌
        Row(
            modifier = Modifier.width(dateContainerWidth),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // This label repeats the "宜" row's styling so that both columns line up.
            Text(
                text = "忌",
                color = CTP,
                fontSize = rightTextFontSize,
                lineHeight = rightTextLineHeight,
                letterSpacing = rightTextLetterSpacing,
                fontFamily = KaiShu,
                modifier = Modifier.width(rightLeftTitleWidth),
            )
            // This box uses the same fixed content width as the "宜" row, so both lists wrap at the
            // same edge.
            Box(
                modifier = Modifier.width(rightContainerWidth)
            ) {
                // The same gaps as the "宜" row keep the spacing between items identical in both
                // lists.
                FlexCustom(
                    modifier = Modifier,
                    gap = FlowBoxGap(
                        0.dp,
                        0.dp,
                        rightContainerButtonItemGapLeft,
                        rightContainerButtonItemGapBottom
                    )
                ) {
                    // Entries of bad are rendered in list order. Duplicates are shown as many
                    // times as they appear.
                    lunarDateInfo.bad.forEach {
                        Text(
                            text = it,
                            color = CTP,
                            fontSize = rightTextFontSize,
                            lineHeight = rightTextLineHeight,
                            fontFamily = ShuTi
                        )
                    }
                }
            }
        }
        // 间距
        Spacer(modifier = Modifier.height(rightContainerItemHeight))
        // 第四行：当前时辰及纳音
        Row(
            modifier = Modifier.width(dateContainerWidth),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Title
            Text(
                text = "当前",
                color = CTP,
                fontSize = rightTextFontSize,
                lineHeight = rightTextLineHeight,
                letterSpacing = rightTextLetterSpacing,
                fontFamily = KaiShu,
                modifier = Modifier.width(rightLeftTitleWidth),
            )
            // 右侧文本
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // hourDetail is shown as given, with no formatting applied.
                Text(
                    text = lunarDateInfo.hourDetail,
                    color = CTP,
                    fontSize = rightTextFontSize,
                    lineHeight = rightTextLineHeight,
                    letterSpacing = rightTextLetterSpacing,
                    fontFamily = ShuTi
                )
                // The item bottom gap (4.63/750) is reused here as the spacing between the hour
                // line and the nayin line.
                Spacer(modifier = Modifier.height(rightContainerButtonItemGapBottom))
                // The three parts are joined by single spaces. If nayin or thingLevelName is
                // empty, the separating spaces still remain in the text.
                Text(
                    text = "纳音 ${lunarDateInfo.nayin} ${lunarDateInfo.thingLevelName}",
                    color = CTP,
                    fontSize = rightTextFontSize,
                    lineHeight = rightTextLineHeight,
                    letterSpacing = rightTextLetterSpacing,
                    fontFamily = ShuTi
                )
            }
        }
    }
}
