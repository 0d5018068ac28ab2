/*
 * Opens the chat screen after a short pause, built from the entry parameter's subject and default
 * query with the current tab's value as chat mode, then clears the pressed flag.
 */
package com.dorvitro.windflow.activities.chatenter

import android.content.Context

import androidx.compose.runtime.MutableState

import com.dorvitro.windflow.activities.chat.ChatActivityParameter
import com.dorvitro.windflow.activities.chat.launchChatActivity
import com.dorvitro.windflow.core.model.chat.ChatCharacter

import kotlinx.coroutines.delay

suspend fun chatEnterSession(
    context: Context,
    parameter: ChatEnterActivityParameter,
    currentTab: MutableState<ChatCharacter>,
    isButtonPressed: MutableState<Boolean>,
) {
    // Short pause so the button press feedback is visible before launching
    delay(100L)
    launchChatActivity(
        context,
        ChatActivityParameter(
            id = "",
            subject = parameter.subject,
            defaultQuery = parameter.defaultQuery,
            chatMode = currentTab.value.value,
        ),
    )
    // Cleared only after launching, so the button still reads as pressed through the pause.
    isButtonPressed.value = false
}
