package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.dorvitro.windflow.R
import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.ShuTi
import com.dorvitro.windflow.ui.theme.getBorderWidth

// Lays out the tarot card, its three drawn lot entries,
// the interpretation text and the download button.
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun LotTaroCard(record: LotRecord, model: LotDetailViewModel, openLotDownloadConfirmCard: () -> Unit) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    // Sizes are laid out against a 750-unit wide design
    val scale = screenWidth / 750.0

    // On a 375 dp wide screen, scale is 0.5, so the card is about 340.1 by 504.1 dp. Every other
    // size here shrinks by the same factor.
    val cardWidth = 680.23 * scale
    val cardHeight = 1008.14 * scale
    // Each column below reads a fixed index, so taroLots must hold at least three entries. Fewer
    // throws IndexOutOfBoundsException, and entries past the third are never shown.
    val lotCards = record.taroLotRecordContext.taroLots

    // The outer column shares the card's width, so the divider, text and button are centred under
    // the card.
    Column(
        modifier = Modifier.width((680.23 * scale).dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .width(cardWidth.dp)
                .height(cardHeight.dp)
        ) {

            // It is declared first so it is drawn beneath the title and cards stacked over it.
            // FillBounds stretches it to the card box without keeping its aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.lot_card_bg),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.FillBounds,
            )

            Column (
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    modifier = Modifier.padding(top = (63.02 * scale).dp, bottom = (37.26 * scale).dp),
                    text = "塔罗牌",
                    color = CTP,
                    fontSize = (48.84 * scale).sp,
                    fontFamily = KaiShu,
                )

                // Three 146.51-wide images take 439.53 of the 582.66 units. SpaceBetween splits
                // the rest into two gaps of about 71.57 units each, which is about 35.8 dp at
                // scale 0.5.
                Row(
                    modifier = Modifier.width((582.66 * scale).dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column (horizontalAlignment = Alignment.CenterHorizontally) {
                        // A card whose lotPosition equals 逆位 is turned 180 degrees. Any other
                        // value leaves it upright. The same rule applies to all three cards.
                        GlideImage(
                            model = lotCards[0].lotCardImage,
                            contentDescription = null,
                            modifier = Modifier
                                .width((146.51 * scale).dp)
                                .height((247.68 * scale).dp)
                                .rotate(if (lotCards[0].lotPosition == "逆位") 180f else 0f),
                            contentScale = ContentScale.FillBounds
                        )
                        Text(
                            text = lotCards[0].lotIndexCn,
                            modifier = Modifier.padding(top = (3.14 * scale).dp),
                            color = CTP,
                            fontSize = (27.91 * scale).sp,
                            fontFamily = KaiShu,
                            lineHeight = (48.8 * scale).sp,
                        )
                    }

                    Column (horizontalAlignment = Alignment.CenterHorizontally) {
                        GlideImage(
                            model = lotCards[1].lotCardImage,
                            contentDescription = null,
                            modifier = Modifier
                                .width((146.51 * scale).dp)
                                .height((247.68 * scale).dp)
                                .rotate(if (lotCards[1].lotPosition == "逆位") 180f else 0f),
                            contentScale = ContentScale.FillBounds
                        )
                        Text(
                            text = lotCards[1].lotIndexCn,
                            modifier = Modifier.padding(top = (3.14 * scale).dp),
                            color = CTP,
                            fontSize = (27.91 * scale).sp,
                            fontFamily = KaiShu,
                            lineHeight = (48.8 * scale).sp,
                        )
                    }

                    Column (horizontalAlignment = Alignment.CenterHorizontally) {
                        GlideImage(
                            model = lotCards[2].lotCardImage,
                            contentDescription = null,
                            modifier = Modifier
                                .width((146.51 * scale).dp)
                                .height((247.68 * scale).dp)
                                .rotate(if (lotCards[2].lotPosition == "逆位") 180f else 0f),
                            contentScale = ContentScale.FillBounds
                        )
                        Text(
                            text = lotCards[2].lotIndexCn,
                            modifier = Modifier.padding(top = (3.14 * scale).dp),
                            color = CTP,
                            fontSize = (27.91 * scale).sp,
                            fontFamily = KaiShu,
                            lineHeight = (48.8 * scale).sp,
                        )
                    }
                }
            }
        }

        // The divider spans the same width as the card row. Its thickness is borderWidth in dp,
        // not multiplied by scale.
        Box(
            modifier = Modifier
                .padding(top = (42 * scale).dp, bottom = (42 * scale).dp)
                .width((582.66 * scale).dp)
                .height(getBorderWidth().dp)
                .background(Color(0xFFE2CB8F))
        )

        // last() shows only the final interpretation part and throws NoSuchElementException when
        // the list is empty.
        Text(
            modifier = Modifier.width((558.14 * scale).dp),
            text = record.taroLotRecordContext.lotInterpretationParts.last().text,
            color = CTP,
            fontSize = (26.32 * scale).sp,
            fontFamily = ShuTi,
            lineHeight = (43.9 * scale).sp
        )

        LotDownloadButton("下载牌谱") {
            openLotDownloadConfirmCard()
        }
    }
}
