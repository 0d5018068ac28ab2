package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.ShuTi
import com.dorvitro.windflow.ui.theme.getBorderWidth

// Japanese lot card: background, fortune plate, poem, divider and interpretation,
// followed by the download button. Sizes scale with the screen width against a 750 base.
@Composable
fun LotJpCard(
    lotRecord: LotRecord,
    viewModel: LotDetailViewModel,
    openLotDownloadConfirmCard: () -> Unit
) {
    val baseWidth = 750.0f
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()
    // Every size below is a design value times this ratio. On a 375dp-wide screen the scale is
    // 0.5, so the card is about 340.1dp by 504.1dp.
    val scale = screenWidthDp / baseWidth
    val outerCardWidth = (680.23f * scale).dp
    val outerCardHeight = (1008.14f * scale).dp
    val imageWidth = outerCardWidth
    val levelPlateWidth = (151.74f * scale).dp
    val levelPlateHeight = (45.35f * scale).dp

    val cn = LocalContext.current
    val lotJp = lotRecord.jpLotRecordContext.jpLot
    val lotInterpretationParts = lotRecord.jpLotRecordContext.lotInterpretationParts

    Column(
        modifier = Modifier.width(outerCardWidth),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Width and height use the same scale, so FillBounds keeps the background at the
        // 680.23:1008.14 shape on every screen.
        Box(modifier = Modifier.width(imageWidth).height(outerCardHeight), contentAlignment = Alignment.TopStart) {
            // 使用drawable资源显示背景图片
            Image(
                painter = painterResource(R.drawable.lot_card_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds
            )

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Font sizes are in sp and also grow with the user's font setting, while the boxes
                // are in dp. Large font settings can make text outgrow the fixed card height.
                Text(
                    text = "日本签",
                    color = CTP,
                    fontSize = (48.84f * scale).sp,
                    fontFamily = KaiShu,
                    modifier = Modifier.padding(top = (63.02f * scale).dp, bottom = (31.26f * scale).dp)
                )
                Box(
                    modifier = Modifier
                        .padding(bottom = (34.49f * scale).dp)
                        .width(levelPlateWidth)
                        .height(levelPlateHeight),
                    contentAlignment = Alignment.Center
                ) {
                    // 使用drawable资源显示运势标记背景
                    Image(
                        painter = painterResource(R.drawable.lot_level_box_bg),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds
                    )

                    Text(
                        // 数据动态控制
                        text = lotJp.lotFortune,
                        color = CTP,
                        fontSize = (27.91f * scale).sp,
                        fontFamily = KaiShu
                    )
                }

                // The two poem lines below read lotPoem indices 0 to 3, so the list must hold at
                // least four entries or composition throws.
                Text(
                    // 数据动态控制
                    text = lotJp.lotIndexCn,
                    color = CTP,
                    fontSize = (31.4f * scale).sp, // 签文的文字大小控制在这里
                    lineHeight = (48.8f * scale).sp, // 签文的行间距控制在这里
                    fontFamily = KaiShu,
                    modifier = Modifier.padding(bottom = (21.26f * scale).dp)
                )

                // 第一行 第一二句
                Text(
                    // 数据动态控制
                    text = "${lotJp.lotPoem[0]}，${lotJp.lotPoem[1]}，",
                    color = CTP,
                    fontSize = (34.88f * scale).sp, // 签文的文字大小控制在这里
                    lineHeight = (55.8f * scale).sp, // 签文的行间距控制在这里
                    fontFamily = ShuTi
                )

                // 第二行 第三四句
                Text(
                    // 数据动态控制
                    text = "${lotJp.lotPoem[2]}，${lotJp.lotPoem[3]}。",
                    color = CTP,
                    fontSize = (34.88f * scale).sp, // 签文的文字大小控制在这里
                    lineHeight = (55.8f * scale).sp, // 签文的行间距控制在这里
                    fontFamily = ShuTi
                )

                // The returned width is used as dp, so the divider's thickness does not follow the
                // scale.
                val dividerHeight = getBorderWidth()
                // This is an opaque ARGB value because the alpha byte is FF.
                val dividerLineColor = 0xFFE2CB8F

                Box(
                    modifier = Modifier
                        .padding(vertical = (42 * scale).dp) // 分隔线前后各间隔距离 可根据此值动态修改
                        .width((582.66f * scale).dp) // 分隔线宽度 可根据此值动态修改
                        .height(dividerHeight.dp)
                        .background(Color(dividerLineColor))
                )

                // last() throws on an empty list. Only the final interpretation part is shown
                // here.
                Text(
                    // 数据动态控制
                    text = lotInterpretationParts.last().text,
                    color = CTP,
                    fontSize = (31.4f * scale).sp,
                    lineHeight = (52.3f * scale).sp,
                    fontFamily = ShuTi,
                    modifier = Modifier.width((558.14f * scale).dp)
                )
            }
        }
        // The button sits below the card box, outside the background image.
        LotDownloadButton("下载灵签", { openLotDownloadConfirmCard() })
    }
}
