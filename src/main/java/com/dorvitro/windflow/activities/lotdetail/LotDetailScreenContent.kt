/*
 * Renders the body of the lot result page as one vertically scrolling column: a top spacer, then a
 * result card and an interpretation card chosen by the record's category, then a bottom spacer.
 * Each result card gets the same callback. It plays a medium haptic pulse and writes
 * "lotDownloadConfirmCard" into pageHoverCard, a state the caller owns and passes in. The spacers
 * are sized from the caller's padding, bar height and rpx scale, so the cards start below that
 * space and end above a gap of the bottom section's height.
 */
package com.dorvitro.windflow.activities.lotdetail

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.utils.HapticFeedbackUtil

/**
 * The scrolling result body; it re-reads lotRecord on every composition.
 */
@Composable
internal fun LotDetailScreenContent(
    scrollState: ScrollState,
    topPadding: Double,
    barHeight: Double,
    rpx: Double,
    lotRecord: State<LotRecord?>,
    viewModel: LotDetailViewModel,
    context: Context,
    pageHoverCard: MutableState<String>,
) {
        // The value scales linearly with rpx. For example, rpx 2.0 gives 111.62. It sizes both the
        // top and the bottom spacer.
        val bottomSectionHeight = rpx * 55.81
        // The non-null assertion throws if lotRecord holds null, so this must only be composed
        // once a record is present.
        val record = lotRecord.value!!

        // Scrolling uses the caller's ScrollState, so the caller can read or set the scroll
        // position.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The Double sum is converted to dp. For example, topPadding 24, barHeight 44 and rpx
            // 2.0 give 24 + 44 + 111.62 = 179.62 dp of empty space before the first card.
            Spacer(modifier = Modifier.height((topPadding + barHeight + bottomSectionHeight).dp))
            // Matching is on exact, case-sensitive strings. Any other category goes to the else
            // branch, so nothing appears between the two spacers.
            when (record.lotCategory) {
                "Guanyin" ->
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // This callback is repeated in all four branches. Changing the haptic
                        // style or the hover-card key means editing each copy.
                        LotGuanyinCard(
                            lotRecord = record,
                            viewModel = viewModel,
                            openLotDownloadConfirmCard = {
                                HapticFeedbackUtil.performHapticFeedback(
                                    context = context,
                                    style = HapticFeedbackUtil.ImpactStyle.MEDIUM,
                                )
                                pageHoverCard.value = "lotDownloadConfirmCard"
                            },
                        )
                        // The arguments are positional: interpretation parts, section title, two
                        // flags, then plain-interpretation parts. Guanyin passes true, true and
                        // its own plain-interpretation list.
                        LotInterpretationCard(
                            modifier = Modifier,
                            record.guanyinLotRecordContext.lotInterpretationParts,
                            "签文解释",
                            true,
                            true,
                            record.guanyinLotRecordContext.lotPlainInterpretationParts,
                        )
                    }
                "Taro" ->
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // This card takes its arguments as record and model, unlike the lotRecord
                        // and viewModel names used by the other three cards.
                        LotTaroCard(
                            record = record,
                            model = viewModel,
                            openLotDownloadConfirmCard = {
                                HapticFeedbackUtil.performHapticFeedback(
                                    context = context,
                                    style = HapticFeedbackUtil.ImpactStyle.MEDIUM,
                                )
                                pageHoverCard.value = "lotDownloadConfirmCard"
                            },
                        )
                        // Taro passes false for both flags and an empty plain-interpretation list.
                        LotInterpretationCard(
                            modifier = Modifier,
                            record.taroLotRecordContext.lotInterpretationParts,
                            "牌义解读",
                            false,
                            false,
                            listOf(),
                        )
                    }
                "Mbti" ->
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The Mbti result card is wired the same way as the others and reads the
                        // same record and view model.
                        LotMbtiCard(
                            lotRecord = record,
                            viewModel = viewModel,
                            openLotDownloadConfirmCard = {
                                HapticFeedbackUtil.performHapticFeedback(
                                    context = context,
                                    style = HapticFeedbackUtil.ImpactStyle.MEDIUM,
                                )
                                pageHoverCard.value = "lotDownloadConfirmCard"
                            },
                        )
                        // Mbti passes false then true, with an empty plain-interpretation list.
                        // This flag pair is unlike both the Guanyin and the Taro calls.
                        LotInterpretationCard(
                            modifier = Modifier,
                            record.mbtiLotRecordContext.lotInterpretationParts,
                            "贵人助力指南",
                            false,
                            true,
                            listOf(),
                        )
                    }
                "Jp" ->
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        LotJpCard(
                            lotRecord = record,
                            viewModel = viewModel,
                            openLotDownloadConfirmCard = {
                                HapticFeedbackUtil.performHapticFeedback(
                                    context = context,
                                    style = HapticFeedbackUtil.ImpactStyle.MEDIUM,
                                )
                                pageHoverCard.value = "lotDownloadConfirmCard"
                            },
                        )
                        // Jp uses the same title and flags as Guanyin and supplies its own
                        // plain-interpretation list from jpLotRecordContext.
                        LotInterpretationCard(
                            modifier = Modifier,
                            record.jpLotRecordContext.lotInterpretationParts,
                            "签文解释",
                            true,
                            true,
                            record.jpLotRecordContext.lotPlainInterpretationParts,
                        )
                    }
                else -> Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {}
            }
            // This trailing space matches bottomSectionHeight, so the last card can scroll clear
            // of a bottom area of that height.
            Spacer(
                modifier = Modifier.height(bottomSectionHeight.dp),
            )
        }
}
