/*
 * Shows a fixed-width BasicTextField with a placeholder Text drawn while the value is empty. The
 * caller owns the text state: value and onValueChange are passed straight through, so the field
 * displays only what the caller feeds back. The useFixedHeightAndVerticalCenter flag picks one of
 * two decoration layouts.
 */
package com.dorvitro.windflow.components.utils

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun CustomInput(
    modifier: Modifier = Modifier,
    width: Dp,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    textStyle: TextStyle,
    placeholderStyle: TextStyle,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    useFixedHeightAndVerticalCenter: Boolean = false
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .width(width)
            .padding(0.dp),

        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        decorationBox = { innerTextField ->
            if (useFixedHeightAndVerticalCenter) {
                // This Box takes the full height the field is given and aligns content to the
                // vertical center at the start edge. So when the caller's modifier fixes the
                // height, the text sits mid-height instead of at the top.
                Box(
                    modifier = Modifier.fillMaxHeight(),
                    contentAlignment = Alignment.CenterStart
                ) {
                    innerTextField()
                    // The placeholder appears only for an exactly empty string; a single space
                    // hides it.
                    if (value.isEmpty()) {
                        Text(
                            text = placeholder,
                            style = placeholderStyle,
                        )
                    }
                }
            } else {
                // Here the placeholder is emitted before the inner field, the reverse of the order
                // in the centered branch.
                if (value.isEmpty()) {
                    Text(
                        text = placeholder,
                        style = placeholderStyle,
                    )
                }
                innerTextField()
            }
        }
    )
}
