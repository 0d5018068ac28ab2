package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dorvitro.windflow.core.model.lot.LotRecord

// Small helpers that read and write Compose state holders used by the lot detail screen and its cards.

private fun readLotRecord(state: State<LotRecord>) = state.value

/**
 * Writing value notifies every scope that read this state, so they recompose; writing an equal
 * string does not, under the default structural-equality policy.
 */
private fun setLotTextFirst(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setLotTextSecond(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setLotTextThird(state: MutableState<String>, value: String) {
    state.value = value
}

/**
 * Uses intValue rather than value so the Int is stored without boxing.
 */
private fun setLotIntState(state: MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * Reading value during composition subscribes the calling scope, so later writes make it
 * recompose.
 */
private fun readLotFloat1(state: State<Float>) = state.value
private fun readLotFloat2(state: State<Float>) = state.value
private fun readLotFloat3(state: State<Float>) = state.value
private fun readLotFloat4(state: State<Float>) = state.value
private fun readLotFloat5(state: State<Float>) = state.value
private fun readLotFloat6(state: State<Float>) = state.value
private fun readLotFloat7(state: State<Float>) = state.value
private fun readLotFloat8(state: State<Float>) = state.value
private fun readLotFloat9(state: State<Float>) = state.value
private fun readLotFloat10(state: State<Float>) = state.value

private fun readWaitingFloat(state: State<Float>) = state.value

private fun setWaitingInt(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun readWaitingFloat2(state: State<Float>) = state.value
