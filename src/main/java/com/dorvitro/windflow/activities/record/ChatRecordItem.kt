/*
 * Renders one row of a paged chat history list: a card with the record's date and shortened title
 * that opens the chat screen when tapped. After the last row it adds a spacer so the list end
 * clears the bottom padding.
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
import com.dorvitro.windflow.activities.chat.ChatActivityParameter
import com.dorvitro.windflow.activities.chat.launchChatActivity
import com.dorvitro.windflow.components.RecordCard
import com.dorvitro.windflow.core.model.chat.ChatRecord
import com.dorvitro.windflow.utils.DateUtil

@Composable
fun LazyItemScope.ChatRecordItem(
    chatRecords: LazyPagingItems<ChatRecord>,
    interactionSource: MutableInteractionSource,
    context: Context,
    bottomPadding: Double,
    rpx: Double,
    index: Int
) {
    // Indexing paged items returns null while that page is still loading, and then no card is
    // drawn. The title keeps at most its first 20 characters: a 35-character title shows
    // characters 0 to 19, while a 12-character title shows whole.
    chatRecords[index]?.let { item ->
        RecordCard(
            modifier = Modifier.clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // Reopens the stored chat by id and mode, with empty subject and query.
                launchChatActivity(
                    context = context,
                    parameter = ChatActivityParameter(
                        id = item.id,
                        subject = "",
                        defaultQuery = "",
                        chatMode = item.chatMode
                    )
                )
            },
            dateStr = DateUtil.convertDateToChDateString(item.createdAt),
            recordStr = item.chatSummary.title.substring(startIndex = 0, endIndex = if (item.chatSummary.title.length > 20) 20 else item.chatSummary.title.length),
        )
    }
    // With bottomPadding 20 and rpx 2 the spacer is 20 + 27.9 = 47.9 dp tall.
    if (index == chatRecords.itemCount - 1) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height((bottomPadding + rpx * 13.95).dp)
        )
    }
}
