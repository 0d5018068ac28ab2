/*
 * Renders a chat input row: a white, green-bordered rounded text field followed by a send icon,
 * with every size scaled from a 750-unit design width to the screen width. The query text is owned
 * by the caller, which passes in `userQuery` and receives each edit through `onUserQueryChange`.
 * The only state kept here is focus tracking. Gaining focus asks the caller to scroll the chat to
 * its end. The send icon is clickable only while the query is non-empty, and a click gives haptic
 * feedback and then calls `submitQuery`.
 */
package com.dorvitro.windflow.components.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.core.model.chat.ChatCharacter
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.getSectionWidth
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import kotlinx.coroutines.delay

/**
 * Chat input box component
 */
@Composable
fun ChatInputBox(
    character: ChatCharacter,
    userQuery: String,
    onUserQueryChange: (String) -> Unit,
    submitQuery: () -> Unit,
    autoFocus: Boolean,
    chatScrollToEnd: (animated: Boolean, delay: Long, immediate: Boolean) -> Unit
) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Converts design units to dp. For example, a 375 dp wide screen gives a ratio of 0.5, so the
    // 76.74-unit bar height becomes 38.37 dp. Because the ratio is read from `LocalConfiguration`,
    // it is recomputed when the configuration changes.
    val ratio = configuration.screenWidthDp.toDouble() / 750.0

    // Sizes scaled to the screen width
    val maxHeight = 118.6 * ratio
    val queryBarWidth = 596.51 * ratio
    // `queryBarHeight` is also the side length of the square send icon. The outer box pads above
    // and below by half the gap up to `maxHeight`, so at ratio 0.5 that is (59.3 - 38.37) / 2 ≈
    // 10.47 dp.
    val queryBarHeight = 76.74 * ratio
    val cornerRadius = 38.37 * ratio
    // Unlike the sizes above, the border width and row width come from theme helpers rather than
    // from `ratio`.
    val matchingBorderWidth = getBorderWidth()
    val matchingSectionWidth = getSectionWidth()

    // Focus handling
    val focusRequester = remember { FocusRequester() }
    // Holds the last focus state this code saw, so the `onFocusChanged` callback acts only on real
    // transitions and not on repeated reports of the same state.
    var isFocused by remember { mutableStateOf(false) }

    // Auto-focus effect with 200ms delay
    LaunchedEffect(key1 = true) {
        // The effect is keyed on a constant, so it runs once when the box enters composition. If
        // `autoFocus` becomes true later, the effect does not run again and focus is not
        // requested.
        if (autoFocus) {
            delay(200)
            focusRequester.requestFocus()
        }
    }

    // Calculate paddings
    val paddingVertical = ((maxHeight - queryBarHeight) / 2).dp

    // Main container with vertical padding and centered content
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = paddingVertical),
        contentAlignment = Alignment.Center
    ) {
        // Row container with exact width matching
        Row(
            modifier = Modifier.width(matchingSectionWidth.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Text input with exact styling and behavior
            Box(
                modifier = Modifier
                    .width(queryBarWidth.dp)
                    .heightIn(min = queryBarHeight.dp)
                    .background(
                        color = Color.White,
                        shape = RoundedCornerShape(cornerRadius.dp)
                    )
                    .border(
                        width = matchingBorderWidth.dp,
                        color = Color(0xFF63A54F),
                        shape = RoundedCornerShape(cornerRadius.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The field is narrower than the bar by 55.82 design units so the text stays
                // inside the rounded border. At ratio 0.5 that is (596.51 - 55.82) * 0.5 ≈ 270.35
                // dp.
                BasicTextField(
                    value = userQuery,
                    onValueChange = onUserQueryChange,
                    textStyle = TextStyle(
                        fontFamily = PingFang,
                        fontWeight = FontWeight.Medium,
                        fontSize = (27.91 * ratio).sp,
                        color = CTP
                    ),
                    modifier = Modifier
                        .width((queryBarWidth - 55.82 * ratio).dp)
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused && !isFocused) {
                                // The arguments are animated = true, a delay of 150 and immediate
                                // = false. This is the only place the chat is asked to scroll.
                                isFocused = true
                                // Scroll to the end after 150ms
                                chatScrollToEnd(true, 150, false)
                            } else if (!focusState.isFocused && isFocused) {
                                // Losing focus only resets the flag, so the next time the field
                                // gains focus it triggers a scroll again.
                                isFocused = false
                                // No scrolling on focus loss
                            }
                        }
                        .padding(horizontal = 0.dp, vertical = (10 * ratio).dp),
                    decorationBox = { innerTextField ->
                        if (userQuery.isEmpty()) {
                            // The placeholder is drawn before `innerTextField`, so it sits behind
                            // the field. It uses the same font and size as the typed text but in
                            // gray, and it disappears as soon as `userQuery` is non-empty.
                            Text(
                                text = character.chatCharacterInputPlaceholder,
                                style = TextStyle(
                                    fontFamily = PingFang,
                                    fontWeight = FontWeight.Medium,
                                    fontSize = (27.91 * ratio).sp,
                                    color = Color(0xFF999999)
                                )
                            )
                        }
                        innerTextField()
                    }
                )
            }

            // Sets a gap of 20 design units between the bar and the send icon.
            Spacer(modifier = Modifier.width((20 * ratio).dp))

            // Send button with exact styling
            if (userQuery.isEmpty()) {
                // Disabled state
                Image(
                    painter = painterResource(id = R.drawable.query_send_icon_normal),
                    contentDescription = "Send (disabled)",
                    modifier = Modifier.size(queryBarHeight.dp)
                )
            } else {
                // Enabled state with interaction
                val interactionSource = remember { MutableInteractionSource() }

                // The click has no indication, so no ripple is shown. The interaction source is
                // remembered inside the non-empty branch, so a new one is created each time the
                // query goes from empty back to non-empty.
                Image(
                    painter = painterResource(id = R.drawable.query_send_icon_available),
                    contentDescription = "Send",
                    modifier = Modifier
                        .size(queryBarHeight.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // Add haptic feedback for send
                            HapticFeedbackUtil.performHapticFeedback(
                                context,
                                HapticFeedbackUtil.ImpactStyle.MEDIUM,
                                true
                            )
                            // The query text is not cleared here. Any reset has to come from the
                            // caller through `userQuery`.
                            submitQuery()
                        }
                )
            }
        }
    }
}
