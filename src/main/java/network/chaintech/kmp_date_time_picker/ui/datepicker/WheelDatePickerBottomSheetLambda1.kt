/*
 * Stores a composable lambda that draws the default Material 3 bottom-sheet drag handle; the
 * file-level opt-in covers its experimental API.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package network.chaintech.kmp_date_time_picker.ui.datepicker

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

internal val WheelDatePickerBottomSheetLambda1: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
