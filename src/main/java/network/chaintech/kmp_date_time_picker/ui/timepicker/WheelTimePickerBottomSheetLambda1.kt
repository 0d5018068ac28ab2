@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package network.chaintech.kmp_date_time_picker.ui.timepicker

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

/**
 * Lambda 1: Drag handle content for WheelTimePickerBottomSheet
 */
internal val `WheelTimePickerBottomSheetLambda1`: @Composable () -> Unit = {
    BottomSheetDefaults.DragHandle()
}
