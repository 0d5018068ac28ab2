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
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.ShuTi

@Composable
fun LotGuanyinCard(
    lotRecord: LotRecord,
    viewModel: LotDetailViewModel,
    openLotDownloadConfirmCard: () -> Unit,
) {
    val context = LocalContext.current
    // screenWidthDp is already in dp, so unitWidth is dp per design unit. On a 360dp screen it is
    // 0.48, and the 680.23-unit card becomes about 326.5dp wide.
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Sizes are laid out against a 750-unit-wide design
    val unitWidth = screenWidth / 750.0

    val guanyinLot = lotRecord.guanyinLotRecordContext.guanyinLot

    Column(
        modifier = Modifier
            .width((680.23 * unitWidth).dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The height is fixed in design units, not wrapped to content, so long text can run past
        // the bottom of the background rather than growing the card.
        Box(
            modifier = Modifier
                .width((680.23 * unitWidth).dp)
                .height((1008.14 * unitWidth).dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // FillBounds stretches the background to the box's exact ratio, ignoring the image's
            // own aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.lot_card_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    modifier = Modifier
                        .padding(
                            top = (63.02 * unitWidth).dp,
                            bottom = (31.26 * unitWidth).dp
                        ),
                    text = "观音灵签",
                    color = CTP,
                    fontSize = (48.84 * unitWidth).sp,
                    fontFamily = KaiShu,
                )
                Box(
                    modifier = Modifier
                        .padding(bottom = (34.49 * unitWidth).dp)
                        .width((151.74 * unitWidth).dp)
                        .height((45.35  * unitWidth).dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.lot_level_box_bg), // 底图背景
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.FillBounds,
                    )
                    // Drawn after the Image inside the same Box, so the rating sits centered on
                    // top of the level background.
                    Text(
                        text = guanyinLot.lotGoodness,
                        color = CTP,
                        fontSize = (27.91 * unitWidth).sp,
                        fontFamily = KaiShu,
                    )
                }

                Text(
                    modifier = Modifier
                        .padding(bottom = (21.26 * unitWidth).dp),
                    text = "${guanyinLot.lotIndexCn} 《${guanyinLot.lotName}》",
                    color = CTP,
                    fontSize = (31.4 * unitWidth).sp,
                    fontFamily = KaiShu,
                    lineHeight = (48.8 * unitWidth).sp
                )
                Text(
                    text = "${guanyinLot.lotPoem[0]}，${guanyinLot.lotPoem[1]}，",
                    color = CTP,
                    fontSize = (34.88 * unitWidth).sp,
                    fontFamily = ShuTi,
                    lineHeight = (55.80 * unitWidth).sp
                )
                Text(
                    text = "${guanyinLot.lotPoem[2]}，${guanyinLot.lotPoem[3]}。",
                    color = CTP,
                    fontSize = (34.88 * unitWidth).sp,
                    fontFamily = ShuTi,
                    lineHeight = (55.80 * unitWidth).sp
                )
                // 横线
                Box(
                    modifier = Modifier
                        .padding(
                            top = (42 * unitWidth).dp,
                            bottom = (42 * unitWidth).dp
                        )
                        .width((582.66 * unitWidth).dp)
                        .height(getBorderWidth().dp)
                        .background(Color(0xFFE2CB8F)),
                    contentAlignment = Alignment.TopStart
                ) {}
                // last() throws if lotInterpretationParts is empty, and only the final part is
                // shown here. Its width of 558.14 units stays inside the 582.66-unit divider above
                // it.
                Text(
                    text = lotRecord.guanyinLotRecordContext.lotInterpretationParts.last().text,
                    modifier = Modifier
                        .width((558.14 * unitWidth).dp),
                    color = CTP,
                    fontSize = (31.4 * unitWidth).sp,
                    fontFamily = ShuTi,
                    lineHeight = (52.30 * unitWidth).sp,
                )
            }
        }
        // This sits outside the fixed-height Box, so the button is placed below the card and not
        // over its background.
        LotDownloadButton(text = "下载灵签", onClick = { openLotDownloadConfirmCard() })
    }
}
