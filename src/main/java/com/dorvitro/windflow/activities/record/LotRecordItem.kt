/*
 * Renders one row of a paged lot history list: a card with the date, record text and a subject
 * description that opens the lot detail screen when tapped. The last row also draws a spacer sized
 * from the bottom padding and scale factor.
 */
package com.dorvitro.windflow.activities.record

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.dorvitro.windflow.activities.lotdetail.LotDetailActivityParameter
import com.dorvitro.windflow.activities.lotdetail.launchLotDetailActivity
import com.dorvitro.windflow.components.RecordCard
import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.utils.DateUtil

@Composable
fun LazyItemScope.LotRecordItem(
    lotRecords: LazyPagingItems<LotRecord>,
    interactionSource: MutableInteractionSource,
    context: Context,
    bottomPadding: Double,
    rpx: Double,
    index: Int
) {
    // A null entry means the page holding this index has not loaded yet, so the card is skipped
    // until it arrives.
    lotRecords[index]?.let { item ->
        RecordCard(
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // Passes the id, subject and category that the detail screen needs for this lot.
                launchLotDetailActivity(
                    context = context,
                    parameter = LotDetailActivityParameter(
                        id = item.id,
                        lotSubject = item.lotSubject,
                        lotCategory = item.lotCategory
                    )
                )
            },
            dateStr = DateUtil.convertDateToChDateString(item.createdAt),
            recordStr = item.recordText,
            noteStr = LotRecord.getLotSubjectDesc(item.lotSubject),
        )
    }
    // The spacer appears only after the final loaded item, so it grows to (bottomPadding + rpx ×
    // 13.95) dp, for example 47.9 dp when padding is 20 and rpx is 2.
    if (index == lotRecords.itemCount - 1) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height((bottomPadding + rpx * 13.95).dp)
        )
    }
}
