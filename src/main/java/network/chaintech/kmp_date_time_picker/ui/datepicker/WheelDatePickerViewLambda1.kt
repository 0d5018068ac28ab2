/*
 * Keeps a no-argument composable lambda that emits the default Material 3 bottom-sheet drag
 * handle, with the experimental API opted in file-wide.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package network.chaintech.kmp_date_time_picker.ui.datepicker

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

internal val WheelDatePickerViewLambda1: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
