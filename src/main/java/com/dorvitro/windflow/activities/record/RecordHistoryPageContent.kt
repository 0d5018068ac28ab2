/*
 * Draws one of two record-history pages over a shared layout: a full-size box holding an
 * empty-state hint, a paged list and a row of toggle buttons laid over the list's top edge. Page 0
 * reads chat records and writes the caller-held chatMode string, and page 1 reads lot records and
 * writes the caller-held dateButtonIndex. The caller owns both states, so a button click only
 * changes the value and the caller's state decides what the paged items hold next. Any page value
 * other than 0 or 1 draws nothing.
 */
package com.dorvitro.windflow.activities.record

import android.content.Context
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.dorvitro.windflow.core.model.chat.ChatRecord
import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.ui.theme.getSectionWidth

/**
 * Every height and offset argument is a plain number that is turned into dp here, so sh and the
 * header heights must all be given in dp.
 */
@Composable
fun RecordHistoryPageContent(
    page: Int,
    chatRecordLazyItems: LazyPagingItems<ChatRecord>,
    sh: Int,
    topTotalHeightWithDateButtonRow: Double,
    chatRecordListState: LazyListState,
    context: Context,
    bottomPadding: Double,
    rpx: Double,
    dateButtonRowHeight: Double,
    topTotalHeight: Double,
    searchBoxHeight: Double,
    interactionSource: MutableInteractionSource,
    chatMode: MutableState<String>,
    lotRecordLazyItems: LazyPagingItems<LotRecord>,
    lotRecordListState: LazyListState,
    dateButtonIndex: MutableIntState
) {
    // Page 0 lists chat records filtered by chat mode, page 1 lists lot records filtered by date range.
    if (page == 0) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // itemCount is also 0 while the first page is still loading, so the hint shows during
            // loading as well as when there are truly no records.
            if (chatRecordLazyItems.itemCount == 0) {
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // The argument is half the header height minus the search box height, for
                    // example 200 / 2 - 40 = 60 dp; it goes negative when searchBoxHeight is more
                    // than half of topTotalHeightWithDateButtonRow.
                    HistoryEmptyHint((topTotalHeightWithDateButtonRow / 2 - searchBoxHeight).dp)
                }
            }
            // The list is shifted down by the header height and made shorter by the same amount,
            // so its bottom meets the bottom of sh; with sh 800 and a 200 header it is 600 dp tall
            // and starts at 200.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height((sh - topTotalHeightWithDateButtonRow).dp)
                    .align(Alignment.TopCenter)
                    .offset(y = topTotalHeightWithDateButtonRow.dp),
                state = chatRecordListState,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Each row gets the whole paged collection plus its index rather than a single
                // record.
                items(
                    count = chatRecordLazyItems.itemCount,
                    itemContent = { index -> ChatRecordItem(chatRecordLazyItems, interactionSource, context, bottomPadding, rpx, index) },
                )
            }
            // The row is declared after the list, so the box draws it on top of the list; it sits
            // at topTotalHeight and stays clear of the list only if topTotalHeight plus
            // dateButtonRowHeight is no more than topTotalHeightWithDateButtonRow.
            Row(
                modifier = Modifier
                    .width(getSectionWidth().dp)
                    .height(dateButtonRowHeight.dp)
                    .align(Alignment.TopCenter)
                    .offset(y = topTotalHeight.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Only the button whose mode string equals chatMode is shown as selected, and
                // clicking it stores that string, which recomposes all three buttons.
                HistoryDateSelectButton(
                    buttonText = "飞飞",
                    selected = chatMode.value == "feifei",
                    onClick = { chatMode.value = "feifei" }
                )
                HistoryDateSelectButton(
                    buttonText = "飞蓬",
                    selected = chatMode.value == "feipeng",
                    onClick = { chatMode.value = "feipeng" }
                )
                HistoryDateSelectButton(
                    buttonText = "飞廉",
                    selected = chatMode.value == "feilian",
                    onClick = { chatMode.value = "feilian" }
                )
            }
        }
    } else if (page == 1) {
        // Uses the same layout as page 0 but with the lot-record list, its own scroll state and a
        // date-range button row.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            if (lotRecordLazyItems.itemCount == 0) {
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    // Uses the same hint offset formula as page 0.
                    HistoryEmptyHint((topTotalHeightWithDateButtonRow / 2 - searchBoxHeight).dp)
                }
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height((sh - topTotalHeightWithDateButtonRow).dp)
                    .align(Alignment.TopCenter)
                    .offset(y = topTotalHeightWithDateButtonRow.dp),
                state = lotRecordListState,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Each lot row also gets the whole paged collection plus its index.
                items(
                    count = lotRecordLazyItems.itemCount,
                    itemContent = { index -> LotRecordItem(lotRecordLazyItems, interactionSource, context, bottomPadding, rpx, index) },
                )
            }

            Row(
                modifier = Modifier
                    .width(getSectionWidth().dp)
                    .height(dateButtonRowHeight.dp)
                    .align(Alignment.TopCenter)
                    .offset(y = topTotalHeight.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The buttons map to indexes 0, 1 and 2 in order, and only the button matching
                // dateButtonIndex shows as selected.
                HistoryDateSelectButton(
                    buttonText = "全部",
                    selected = dateButtonIndex.intValue == 0,
                    onClick = { dateButtonIndex.intValue = 0 }
                )
                HistoryDateSelectButton(
                    buttonText = "近7天",
                    selected = dateButtonIndex.intValue == 1,
                    onClick = { dateButtonIndex.intValue = 1 }
                )
                HistoryDateSelectButton(
                    buttonText = "近14天",
                    selected = dateButtonIndex.intValue == 2,
                    onClick = { dateButtonIndex.intValue = 2 }
                )
            }
        }
    }
}
