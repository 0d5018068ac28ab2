package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.ShuTi

// Lays out the MBTI lot card from the lot record and forwards the download
// button's click to the given callback. Sizes scale with the screen width
// against a 750-unit design width.
@Composable
fun LotMbtiCard(
    lotRecord: LotRecord,
    viewModel: LotDetailViewModel,
    openLotDownloadConfirmCard: () -> Unit
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Converts 750-unit design measurements to dp for the current screen width. For example, a 375
    // dp wide screen gives a scale of 0.5, so the card is about 340.1 dp wide and 504.07 dp tall.
    val scale = configuration.screenWidthDp / 750.0
    val cardHeight = 1008.14 * scale
    val lot = lotRecord.mbtiLotRecordContext.mbtiLot
    Column(
        modifier = Modifier.width((680.23 * scale).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier.width((680.23 * scale).dp).height(cardHeight.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // FillBounds stretches the background to the card's exact size, ignoring the image's
            // own aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.lot_card_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "mbti今日贵人福缘签",
                    modifier = Modifier.padding(top = (63.02 * scale).dp, bottom = (31.26 * scale).dp),
                    color = CTP,
                    fontSize = (48.84 * scale).sp,
                    fontFamily = KaiShu,
                )
                Text(
                    text = "${lot.mbti} ${lot.relevantJob}",
                    modifier = Modifier.padding(bottom = (21.26 * scale).dp),
                    color = CTP,
                    fontSize = (31.4 * scale).sp,
                    fontFamily = KaiShu,
                    lineHeight = (48.8 * scale).sp,
                )
                // Indexes characterSummary 0 through 3 directly, so the summary must hold at least
                // four entries or composing the card fails; any entries past the fourth are not
                // shown.
                Text(
                    text = "${lot.characterSummary[0]}、${lot.characterSummary[1]}、${lot.characterSummary[2]}、${lot.characterSummary[3]}",
                    color = CTP,
                    fontSize = (34.88 * scale).sp,
                    fontFamily = ShuTi,
                    lineHeight = (55.8 * scale).sp,
                )
                // Divider line whose thickness is BorderWidth in dp and does not scale, while its
                // width and the 42-unit gaps above and below it do scale.
                Box(modifier = Modifier.padding(top = (42 * scale).dp, bottom = (42 * scale).dp).width((582.66 * scale).dp).height(
                    getBorderWidth().toFloat().dp
                ).background(Color(0xFFE2CB8F)), contentAlignment = Alignment.TopStart){}
                Text(
                    lotRecord.mbtiLotRecordContext.lotConclusionSummary,
                    modifier = Modifier.width((558.14 * scale).dp),
                    color = CTP,
                    fontSize = (31.4 * scale).sp,
                    fontFamily = ShuTi,
                    lineHeight = (52.3 * scale).sp,
                )
            }
        }
        // Placed outside the fixed-height card, so the button sits below it.
        LotDownloadButton(
            text = "下载",
            onClick = { openLotDownloadConfirmCard() },
        )

    }
}
