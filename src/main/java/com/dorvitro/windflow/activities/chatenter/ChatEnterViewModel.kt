package com.dorvitro.windflow.activities.chatenter

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class ChatEnterViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,) : ViewModel() {

}
