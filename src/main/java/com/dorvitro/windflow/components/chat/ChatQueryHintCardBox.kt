/*
 * Draws a tappable hint card whose size tracks the screen width. The card has an image on the left
 * and a title with two hint lines on the right, over a soft shadow, a translucent gradient fill
 * and a border that share one corner radius. Tapping it gives a medium haptic pulse, then calls
 * the caller's focus-release callback, then opens the chat entry screen with the card's subject
 * and an empty default query. Every size comes from one ratio, so the card scales as a whole on
 * wider or narrower screens rather than reflowing.
 */
package com.dorvitro.windflow.components.chat

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorvitro.windflow.activities.chatenter.ChatEnterActivityParameter
import com.dorvitro.windflow.activities.chatenter.launchChatEnterActivity
import com.dorvitro.windflow.core.model.chat.ChatQueryHintCard
import com.dorvitro.windflow.ui.theme.CTP
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.utils.HapticFeedbackUtil

@Composable
fun ChatQueryHintCardBox(
    chatQueryHintCard: ChatQueryHintCard,
    @DrawableRes imageResId: Int,
    freeFocus: () -> Unit,
) {
    val context = LocalContext.current
    val screenWidthDp = LocalConfiguration.current.screenWidthDp.dp
    // Maps design units to dp as screenWidthDp / 750. For example, a 360dp-wide screen gives 0.48,
    // so the 680.23 box width below becomes about 326.5dp.
    val ratio: Float = screenWidthDp.value / 750F

    // Remembered so it survives recomposition; with indication = null in the clickable below, taps
    // show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Sizes relative to a 750-unit design width
    val boxWidth = 680.23F * ratio
    // At a ratio of 0.48 this is about 82dp, and the image below is given the same height so it
    // fills the card vertically.
    val boxHeight = 170.93F * ratio
    val imageWidth = 174.42F * ratio
    val radius = 27.91F * ratio
    // The same 6.98 design value also sets the shadow's downward offset, so the shadow drops as
    // far as it blurs.
    val shadowRadius = 6.98f * ratio

    Box(
        modifier = Modifier
            .width(boxWidth.dp)
            .height(boxHeight.dp)
            .shadowsPlus(
                shape = RoundedCornerShape(radius.dp),
                color = Color(0XFF513100).copy(alpha = 0.08f),
                offset = DpOffset(0.dp, (ratio * 6.98).dp),
                radius = shadowRadius.dp
            )
            .background(
                brush = Brush.Companion.verticalGradient(
                    listOf(
                        Color(0XFFFFFFFF).copy(alpha = 0.8f),
                        Color(0XFFFFFAF2).copy(alpha = 0.8f),
                    )
                ),
                shape = RoundedCornerShape(radius.dp)
            )
            .border(
                getBorderWidth().dp,
                color = Color(0XFFF0E1C9).copy(alpha = 0.80f),
                shape = RoundedCornerShape(radius.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = remember(context, freeFocus, chatQueryHintCard) {
                    {
                        // The click lambda is remembered with context, freeFocus and the card as
                        // keys, so a new card or callback yields a fresh handler instead of
                        // launching with a stale subject.
                        HapticFeedbackUtil.performHapticFeedback(
                            context,
                            HapticFeedbackUtil.ImpactStyle.MEDIUM
                        )
                        // Runs before the launch, so the caller's focus is released before the
                        // chat entry screen starts.
                        freeFocus()
                        // The card's subject is passed on as the chat subject.
                        launchChatEnterActivity(
                            context = context, parameter = ChatEnterActivityParameter(
                                subject = chatQueryHintCard.subject,
                                defaultQuery = ""
                            )
                        )
                    }
                }
            )
            .clip(shape = RoundedCornerShape(radius.dp)),
    ) {
        // The clip applied last on the box cuts this row to the rounded shape, so the cropped
        // image's left corners follow the card radius.
        Row(
            modifier = Modifier.Companion
                .fillMaxSize(),
            verticalAlignment = Alignment.Companion.CenterVertically
        ) {
            // Crop scales the drawable to cover the fixed width and height and trims whatever
            // overflows; no content description is given, so accessibility services skip it.
            Image(
                painter = painterResource(id = imageResId),
                modifier = Modifier.Companion.width(imageWidth.dp).height(boxHeight.dp),
                contentDescription = null,
                contentScale = ContentScale.Companion.Crop
            )

            // Fixed gap between image and text, about 14.4dp at a ratio of 0.48.
            Spacer(
                modifier = Modifier.Companion
                    .width((29.95F * ratio).dp)
            )

            Column {
                Row(
                    verticalAlignment = Alignment.Companion.CenterVertically
                ) {
                    // Line height equals font size, keeping the title's line box as tight as its
                    // glyphs.
                    Text(
                        text = chatQueryHintCard.title,
                        fontSize = (31.4F * ratio).sp,
                        lineHeight = (31.4F * ratio).sp,
                        color = Color.Black,
                        fontFamily = KaiShu
                    )
                    Spacer(modifier = Modifier.weight(1f))
                }
                // Half of the 10.54 design value, about 2.5dp at a ratio of 0.48.
                Spacer(
                    modifier = Modifier
                        .height((10.54f * ratio).dp / 2)
                )
                // Each hint sits centered in a fixed-height band of 34.9 design units, about
                // 16.8dp at 0.48, so both lines keep the same spacing whatever the font metrics.
                Row(
                    modifier = Modifier
                        .height((34.9F * ratio).dp),
                    verticalAlignment = Alignment.Companion.CenterVertically,
                ) {
                    Text(
                        text = chatQueryHintCard.hint1,
                        fontSize = (22.67F * ratio).sp,
                        color = CTP
                    )
                    Spacer(modifier = Modifier.weight(1f))
                }
                Row(
                    modifier = Modifier
                        .height((34.9F * ratio).dp),
                    verticalAlignment = Alignment.Companion.CenterVertically
                ) {
                    Text(
                        text = chatQueryHintCard.hint2,
                        fontSize = (22.67F * ratio).sp,
                        color = CTP
                    )
                    Spacer(modifier = Modifier.weight(1f))
                }
            }

            // Takes up whatever width is left after the image, gap and text column, so the text
            // stays next to the image.
            Spacer(
                modifier = Modifier
                    .weight(1f)
            )
        }

    }
}
