/*
 * Renders one AI chat message as a column: a header row with the character's avatar and name, then
 * one block per message section, chosen by the section's type string. All text blocks share one
 * pending animation text owned by the caller. The block whose text matches it clears it through
 * the callback and fades its new text in, while a finished message shows its full text at full
 * opacity. Thinking sections cycle through their texts with a fade, beside a spinning icon. Every
 * size is a value on a 750-unit design width, scaled by the screen width in dp divided by 750.
 */
package com.dorvitro.windflow.components.chat

import androidx.compose.animation.core.EaseIn
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.buy.launchBuyActivity
import com.dorvitro.windflow.core.model.chat.ChatCharacter
import com.dorvitro.windflow.core.model.chat.ChatMsg
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.utils.AiTextFormatUtil
import kotlinx.coroutines.delay

/**
 * animationText and onAnimationTextChange are passed unchanged to every text block, so the caller
 * holds that state and receives "" from whichever block consumes it.
 */
@Composable
fun ChatAiMsgBox(
    chatMsg: ChatMsg,
    animationText: String,
    onAnimationTextChange: (String) -> Unit
) {
    val context = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // screenWidthDp is an Int, but dividing by 750.0 gives a Double, so nothing is truncated. On a
    // 375 dp screen scaleFactor is 0.5, size680 becomes about 340.1 dp and size24 about 12.2,
    // which is used as sp for text.
    val scaleFactor = screenWidth / 750.0

    val size680 = 680.23 * scaleFactor
    val size48 = 48.84 * scaleFactor
    val size24 = 24.42 * scaleFactor
    val size14 = 13.95 * scaleFactor
    val gap = 20.28 * scaleFactor

    // chatMode selects the character whose avatar resource and display name fill the header row.
    val character = ChatCharacter.fromValue(chatMsg.chatMode)
    // Remembered so the buy button keeps one interaction source across recompositions; with
    // indication set to null no press effect is drawn.
    val buyInteractionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier.width(size680.dp),
        verticalArrangement = Arrangement.spacedBy(gap.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(character.chatCharacterAvatar),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = size14.dp)
                    .size(size48.dp),
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = character.chatCharacterChatName,
                color = Color.Black,
                fontSize = size24.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang
            )
        }

        // Sections are spaced 20.95 design units apart, slightly more than the 20.28 gap between
        // the header and this column.
        Column(
            modifier = Modifier.width(size680.dp),
            verticalArrangement = Arrangement.spacedBy((20.95 * scaleFactor).dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Sections render in list order. A sectionType that matches none of the four branches
            // draws nothing, since the when has no else.
            for (section in chatMsg.msgSections) {
                when (section.sectionType) {
                    "BUY" -> {
                        // The BUY block shows fixed text through the same animated text box, so it
                        // also takes part in the pending-text handoff and follows
                        // chatMsg.isFinish.
                        ChatAiMsgTextBox(
                            text = "\u98ce\u7fce\u5df2\u5c3d\uff0c\u6625\u98ce\u96be\u6e21...\u82e5\u5f97\u518d\u7eed\u98ce\u7fce\uff0c\u613f\u4e3a\u541b\u7834\u6b64\u547d\u5c40\u8ff7\u96fe\u3002",
                            animationText = animationText,
                            isFinish = chatMsg.isFinish,
                            onAnimationTextChange = onAnimationTextChange
                        )
                        // The button is 265.12 by 76.91 design units. Background and border use
                        // the same corner radius, so the outline follows the filled shape; a tap
                        // calls launchBuyActivity with the composition's context.
                        Box(
                            modifier = Modifier
                                .width((265.12 * scaleFactor).dp)
                                .height((76.91 * scaleFactor).dp)
                                .background(
                                    Color(0xFF63A54F),
                                    RoundedCornerShape((20.93 * scaleFactor).dp)
                                )
                                .border(
                                    width = getBorderWidth().dp,
                                    color = Color(0xFFCBB797),
                                    shape = RoundedCornerShape((20.93 * scaleFactor).dp)
                                )
                                .clickable(
                                    interactionSource = buyInteractionSource,
                                    indication = null,
                                    onClick = { launchBuyActivity(context) }
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "\u8d2d\u4e70\u98ce\u7fce",
                                color = Color.White,
                                fontSize = (31.40 * scaleFactor).sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = KaiShu
                            )
                        }

                        Row(
                            modifier = Modifier.width(size680.dp),
                            horizontalArrangement = Arrangement.spacedBy(size14.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The cost label here ends in a fixed 0, while the FENGLING_CONSUME
                            // branch builds the same label from the section's value.
                            Text(
                                text = "\u672c\u6b21\u6d88\u8017\u98ce\u7fce\uff1a0",
                                color = Color.Black.copy(alpha = 0.6f),
                                fontSize = size24.sp,
                                fontWeight = FontWeight.Medium
                            )
                            // The weighted spacer takes the rest of the fixed-width row, keeping
                            // the label at the start.
                            Spacer(Modifier.weight(1f))
                        }
                    }
                    "TEXT" -> {
                        // The section's displayText goes to the box; when it equals the pending
                        // animationText, the box fades it in instead of showing it at once.
                        ChatAiMsgTextBox(
                            text = section.textSection.displayText,
                            animationText = animationText,
                            isFinish = chatMsg.isFinish,
                            onAnimationTextChange = onAnimationTextChange
                        )
                    }
                    "FENGLING_CONSUME" -> {
                        Row(
                            modifier = Modifier.width(size680.dp),
                            horizontalArrangement = Arrangement.spacedBy(size14.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // currentBalanceCost is inserted through a string template, so its
                            // toString form is what appears.
                            Text(
                                text = "\u672c\u6b21\u6d88\u8017\u98ce\u7fce\uff1a${section.fenglingConsumeSection.currentBalanceCost}",
                                color = Color.Black.copy(alpha = 0.6f),
                                fontSize = size24.sp,
                                fontWeight = FontWeight.Medium
                            )
                            Spacer(Modifier.weight(1f))
                        }
                    }
                    "THINKING" -> {
                        // Width and scale are passed as raw Doubles; the row turns the width into
                        // dp itself.
                        ChatThinkingTextRow(
                            thinkingTexts = section.thinkingSection.text,
                            width = size680,
                            scale = scaleFactor
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows one text bubble. A finished message shows its text directly; an unfinished one shows
 * displayText, which the two effects below update with a 100 ms fade.
 */
@Composable
fun ChatAiMsgTextBox(
    text: String,
    animationText: String,
    isFinish: Boolean,
    onAnimationTextChange: (String) -> Unit
) {
    val scaleFactor = LocalConfiguration.current.screenWidthDp / 750.0
    val size680 = 680.23 * scaleFactor
    val size28 = 27.91 * scaleFactor
    // The text width is the bubble width less the horizontal padding on both sides. With
    // scaleFactor 0.5 that is 340.1 minus 2 times 13.96, or about 312.2 dp.
    val textMaxWidth = size680 - (size28 * 2)
    val textFontSize = 31.40 * scaleFactor
    val verticalPadding = 20.93 * scaleFactor

    // animationState takes only "idle" and "fadingIn". A fade starts only from idle, so a second
    // match that arrives during a fade is ignored.
    var animationState by remember { mutableStateOf("idle") }
    // opacityTrigger is the target of textOpacity: false fades the text to 0 and true fades it to
    // 1, each over 100 ms.
    var opacityTrigger by remember { mutableStateOf(false) }
    // This holds the text seen on the previous effect run. Only the first non-empty text (when
    // oldText is still empty) is shown directly. After that, a different text reaches displayText
    // only through the fade-in path. A finished message shows its whole text, not displayText.
    var previousText by remember { mutableStateOf("") }
    var displayText by remember { mutableStateOf("") }
    val textOpacity by animateFloatAsState(
        targetValue = if (opacityTrigger) 1f else 0f,
        animationSpec = tween(100, easing = EaseIn),
        label = "opacity"
    )

    // Text matching the pending animation text is faded in; other first-time text is shown at once
    LaunchedEffect(text, animationText) {
        // The old value is captured before previousText is overwritten, so the branch below can
        // tell whether this is the first non-empty text.
        val oldText = previousText
        previousText = text
        when {
            text == animationText && animationText.isNotEmpty() && animationState == "idle" -> {
                // Clearing the caller's pending text changes animationText and reruns this effect.
                // On that rerun oldText already holds this text, so neither branch fires again.
                onAnimationTextChange("")
                animationState = "fadingIn"
                opacityTrigger = false
            }
            // For example, a first text "a" arriving while animationText is "" is shown at once
            // and fades from 0 to full opacity.
            oldText.isEmpty() && text.isNotEmpty() && text != animationText -> {
                displayText = text
                opacityTrigger = true
            }
        }
    }

    // The 100 ms wait equals the opacity tween, so the text is swapped only once it is fully faded
    // out. Returning to "idle" restarts this effect, but that run does nothing. The text is read
    // when the wait ends, so updates that arrived during the fade are shown.
    val latestText by rememberUpdatedState(text)
    LaunchedEffect(animationState) {
        if (animationState == "fadingIn") {
            delay(100)
            displayText = latestText
            opacityTrigger = true
            animationState = "idle"
        }
    }

    Box(
        modifier = Modifier
            .width(size680.dp)
            .background(Color.White, RoundedCornerShape(size28.dp))
            .border(
                width = (1.0 * scaleFactor).dp,
                color = Color(0xFFC5DBBE),
                shape = RoundedCornerShape(size28.dp)
            ),
        contentAlignment = Alignment.CenterStart
    ) {
        // isFinish selects the full text at alpha 1, so a finished message never depends on the
        // fade state. The shown string passes through AiTextFormatUtil.removeMarkdownFormat first.
        Text(
            text = AiTextFormatUtil.removeMarkdownFormat(if (isFinish) text else displayText),
            fontSize = textFontSize.sp,
            color = Color.Black,
            fontWeight = FontWeight.Normal,
            fontFamily = PingFang,
            lineHeight = (52.30 * scaleFactor).sp,
            modifier = Modifier
                .padding(horizontal = size28.dp, vertical = verticalPadding.dp)
                .widthIn(max = textMaxWidth.dp)
                .graphicsLayer(alpha = if (!isFinish) textOpacity else 1f)
        )
    }
}

/**
 * Draws the thinking icon at 36.63 design units, rotating without end.
 */
@Composable
fun ChatThinkingBox(modifier: Modifier = Modifier) {
    val boxSize = (LocalConfiguration.current.screenWidthDp / 750.0) * 36.63
    val infiniteTransition = rememberInfiniteTransition(label = "ChatThinkingAnimation")
    // The icon makes one full turn every 1333 ms at constant speed. Restart jumps from 360 back to
    // 0, which looks seamless because both are the same angle.
    val rotateAnim by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1333, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "ThinkingIconRotation"
    )

    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(R.drawable.chatpage_thinking_icon),
            contentDescription = null,
            modifier = Modifier
                .size(boxSize.dp)
                .rotate(rotateAnim),
            contentScale = ContentScale.FillBounds
        )
    }
}

/**
 * Left-aligned variant with the icon shown and the row width taken from a Double in dp.
 */
@Composable
fun ChatThinkingTextRow(thinkingTexts: List<String>, width: Double, scale: Double) {
    ChatThinkingTextWithAnimation(
        thinkingTexts = thinkingTexts,
        scale = scale,
        showIcon = true,
        modifier = Modifier.width(width.dp),
        centered = false
    )
}

/**
 * Shows one text of the list at a time, rotating through the list with a fade. centered selects
 * between a centered row and a start-aligned row.
 */
@Composable
fun ChatThinkingTextWithAnimation(
    thinkingTexts: List<String>,
    scale: Double,
    showIcon: Boolean = true,
    modifier: Modifier = Modifier,
    centered: Boolean = false
) {
    // Keyed on thinkingTexts, so a new list instance starts again at index 0. The index then stays
    // within the new list's bounds while the effect below restarts.
    var currentTextIndex by remember(thinkingTexts) { mutableStateOf(0) }
    var isTransitioning by remember { mutableStateOf(false) }
    val fixedTextFontSize = 31.40 * scale

    // The 300 ms tween matches the wait in the loop below, so the index changes only once the text
    // has fully faded out.
    val textOpacity by animateFloatAsState(
        targetValue = if (isTransitioning) 0f else 1f,
        animationSpec = tween(300, easing = EaseInOut),
        label = "thinkingTextOpacity"
    )

    LaunchedEffect(thinkingTexts) {
        // With zero or one text there is nothing to cycle, so the text stays fully visible.
        if (thinkingTexts.size <= 1) return@LaunchedEffect
        // The loop stops only when the effect is cancelled, which happens when the list changes or
        // the composable leaves. Each cycle keeps the text visible for 1800 ms, fades it out over
        // 300 ms and advances the index. The fade back in then runs during the next wait.
        while (true) {
            delay(1800)
            isTransitioning = true
            delay(300)
            // The modulo wraps the index: with three texts it goes 0, 1, 2, 0.
            currentTextIndex = (currentTextIndex + 1) % thinkingTexts.size
            isTransitioning = false
        }
    }

    // An empty list shows an empty string instead of indexing into it.
    val currentText = if (thinkingTexts.isNotEmpty()) thinkingTexts[currentTextIndex] else ""

    // The centered layout groups icon and text in the middle, separated by a fixed spacer. The
    // other layout spaces them by the same amount and pushes them to the start with a trailing
    // weighted spacer.
    if (centered) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            if (showIcon) {
                ChatThinkingBox()
            }
            Spacer(Modifier.width((13.95 * scale).dp))
            Text(
                text = currentText,
                fontSize = fixedTextFontSize.sp,
                color = Color.Black.copy(alpha = 0.6f),
                fontWeight = FontWeight.Medium,
                modifier = Modifier.graphicsLayer(alpha = textOpacity)
            )
        }
    } else {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy((13.95 * scale).dp)
        ) {
            if (showIcon) {
                ChatThinkingBox()
            }
            Text(
                text = currentText,
                fontSize = fixedTextFontSize.sp,
                color = Color.Black.copy(alpha = 0.6f),
                fontWeight = FontWeight.Medium,
                modifier = Modifier.graphicsLayer(alpha = textOpacity)
            )
            // Takes the remaining row width, so icon and text stay at the start of the fixed-width
            // row.
            Spacer(Modifier.weight(1f))
        }
    }
}
