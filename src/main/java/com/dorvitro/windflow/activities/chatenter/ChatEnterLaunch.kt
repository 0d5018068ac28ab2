package com.dorvitro.windflow.activities.chatenter

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorvitro.windflow.activities.chat.ChatActivityParameter
import com.dorvitro.windflow.activities.chat.launchChatActivity
import com.dorvitro.windflow.core.model.chat.ChatCharacter

import kotlinx.coroutines.delay

private class ChatEnterLaunch(
    private val context: Context,
    private val parameter: ChatEnterActivityParameter,
    private val currentTab: MutableState<ChatCharacter>,
    private val isButtonPressed: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // Short pause so the button press feedback is visible before launching
        delay(100L)
        // currentTab is read after the delay, so a tab change during the pause decides which
        // character opens.
        launchChatActivity(
            context,
            ChatActivityParameter(
                entryAnim = "",
                subject = parameter.subject,
                defaultQuery = parameter.defaultQuery,
                openCharacter = currentTab.value.value,
            ),
        )
        // Cleared only after the launch call returns; if it throws or the coroutine is cancelled,
        // the button stays pressed.
        isButtonPressed.value = false
    }
}
