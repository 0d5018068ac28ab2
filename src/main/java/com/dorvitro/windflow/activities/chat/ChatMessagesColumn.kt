/*
 * Shows the chat transcript as a scrollable column of fixed height, driven by the caller's
 * message-list state and scroll state. Each message goes to a user bubble or an AI bubble
 * depending on its role. AI bubbles receive the shared animation text and pass new text back
 * through the view model.
 */
package com.dorvitro.windflow.activities.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dorvitro.windflow.components.chat.ChatAiMsgBox
import com.dorvitro.windflow.components.chat.ChatUserMsgBox
import com.dorvitro.windflow.core.model.chat.ChatMsg

@Composable
fun ChatMessagesColumn(
    msgScrollHeight: Dp,
    scrollState: ScrollState,
    rpx: Double,
    currentChatMsgList: State<List<ChatMsg>>,
    viewModel: ChatViewModel,
    animationText: State<String>,
) {
    // All gaps scale with rpx; for example, rpx = 0.5 gives about 20.93 dp between children.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(msgScrollHeight)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(
            (41.86 * rpx).toFloat().dp
        )
    ) {
        // The top padding is followed by the item spacing before the first message.
        Spacer(modifier = Modifier.height((21.35 * rpx).toFloat().dp))

        // Reading value here ties recomposition to the list state; a role other than user or ai
        // renders nothing.
        currentChatMsgList.value.forEach { msg ->
            when (msg.role) {
                "user" -> {
                    ChatUserMsgBox(msg)
                }
                "ai" -> {
                    // Text reported by the bubble is forwarded to updateAnimationText.
                    ChatAiMsgBox(
                        msg,
                        animationText.value,
                    ) { text ->
                        viewModel.updateAnimationText(text)
                    }
                }
            }
        }

        // Bottom padding, scaled the same way: rpx = 1 gives 20.35 dp.
        Spacer(modifier = Modifier.height((rpx * 20.35).toFloat().dp))
    }
}
