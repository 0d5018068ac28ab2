/*
 * Hilt-injected ViewModel for the chat entry screen; it receives a SavedStateHandle but keeps no
 * state.
 */
package com.dorvitro.windflow.activities.chatenter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ChatEnterViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,) : ViewModel() {

}
