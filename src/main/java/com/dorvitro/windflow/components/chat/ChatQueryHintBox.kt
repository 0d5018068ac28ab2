/*
 * Shows a popup card of suggested questions: the user picks one hint and submits it, and refresh
 * and close are passed back to the caller through callbacks. The caller owns the list and pushes
 * new values through queryHints. The composable keeps its own selection, a rendered copy of the
 * list, and a string state machine (idle, fadingOut, fadingIn). Two LaunchedEffects drive that
 * machine, so a changed list fades its text out, swaps, and fades back in. A refresh click turns
 * the refresh icon by half a turn, and submitting plays a short press animation before handing the
 * selected text on.
 */
package com.dorvitro.windflow.components.chat

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dorvitro.windflow.R
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.utils.HapticFeedbackUtil

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 问题提示弹窗
 */
@Composable
fun ChatQueryHintBox(
    queryHints: List<String>,
    flag: Boolean,
    onRefreshQueryHints: () -> Unit,
    onCloseBox: () -> Unit,
    onSubmitQuery: (String) -> Unit
) {
    val context = LocalContext.current
    // Every size below is a number multiplied by this factor, so 750 units span the full screen
    // width. For example, on a 375 dp wide screen the factor is 0.5, and the 694.19 card width
    // becomes about 347 dp.
    val widthScale = LocalConfiguration.current.screenWidthDp / 750.0
    val coroutineScope = rememberCoroutineScope()
    // One shared source serves every clickable in the popup, and each of them passes indication =
    // null, so no ripple or highlight is drawn on any tap.
    val interactionSource = remember { MutableInteractionSource() }
    // Selection is matched by string equality, so an empty string means nothing is selected. If
    // the list holds the same text twice, both rows highlight together.
    var selectedQuery by remember { mutableStateOf("") }
    // Counts refresh taps only to re-key the rotation effect below; the value itself is never
    // shown.
    var refreshCount by remember { mutableStateOf(0) }
    var angle by remember { mutableStateOf(0f) }

    // 动画显示的问题列表
    var opacityState by remember { mutableStateOf(true) }
    // displayedQueryHints is what is rendered. During a fade it lags behind queryHints.
    // previousQueryHints only remembers the last value seen by the effect on queryHints.
    var previousQueryHints by remember { mutableStateOf(emptyList<String>()) }
    // The transitions are idle to fadingOut (new list seen), fadingOut to fadingIn (after the
    // swap), and fadingIn to either idle or fadingOut again. The effect on queryHints starts a
    // fade only from idle.
    var fadeState by remember { mutableStateOf("idle") } // idle, fadingOut, fadingIn
    var displayedQueryHints by remember { mutableStateOf(emptyList<String>()) }

    // Each refresh adds 180 to the target, so the icon spins half a turn over 300 ms. The angle
    // keeps growing (180, 360, 540…) rather than wrapping, which keeps every turn in the same
    // direction.
    val animatedRotation by animateFloatAsState(
        targetValue = angle,
        animationSpec = tween(300),
        label = "rotation"
    )

    // This 100 ms tween matches the 100 ms delays in the fade effect, so the list is swapped only
    // once the old text is fully transparent.
    val animatedOpacity = animateFloatAsState(
        targetValue = if (opacityState) 1f else 0f,
        animationSpec = tween(100),
        label = "textOpacity"
    )

    // 每次刷新时刷新图标旋转半圈
    LaunchedEffect(refreshCount) {
        // Skips the first composition, where the count is still 0, so the icon does not turn
        // before any tap.
        if (refreshCount > 0) {
            angle += 180f
        }
    }

    // 监听问题列表变化
    LaunchedEffect(queryHints) {
        // The old value is read before previousQueryHints is overwritten. Even when no fade
        // starts, the newest list is stored there, and the fade effect later reads it as the list
        // to show.
        val lastQueryHints = previousQueryHints
        previousQueryHints = queryHints
        // 检测是否有新的问题列表
        if (lastQueryHints.isNotEmpty() && 
            lastQueryHints != queryHints && 
            fadeState == "idle") {
            // Only the text alpha drops. The row boxes stay drawn with the old strings until the
            // swap.
            fadeState = "fadingOut"
            opacityState = false
        } else if (lastQueryHints.isEmpty()) {
            // The first non-empty list, or any list arriving while the shown one is empty, appears
            // at once without a fade. A non-empty list replaced by an empty one still fades out,
            // because the first branch handles it.
            displayedQueryHints = queryHints
        }
    }

    // 处理动画状态变化
    LaunchedEffect(fadeState) {
        when (fadeState) {
            "fadingOut" -> {
                // Waits out the 100 ms fade-out before swapping. If another list arrives during
                // this wait, previousQueryHints already holds it, so the newest list is the one
                // swapped in.
                delay(100)
                // The row count changes here, so rows appear or disappear abruptly while the text
                // is invisible.
                displayedQueryHints = previousQueryHints
                // Drops a selection whose text is missing from the new list, so the submit button
                // cannot send a hint that is no longer shown.
                if (selectedQuery !in displayedQueryHints) selectedQuery = ""
                fadeState = "fadingIn"
                opacityState = true
            }
            "fadingIn" -> {
                // Holds "fadingIn" until the 100 ms fade-in has ended. Until then the effect on
                // queryHints will not start an overlapping fade. A list that arrived meanwhile is
                // faded in next.
                delay(100)
                // Example: list B is shown, C arrives during the fade-in, and previousQueryHints
                // becomes C. B != C, so another fade cycle starts, this time for C.
                if (displayedQueryHints != previousQueryHints) {
                    fadeState = "fadingOut"
                    opacityState = false
                } else {
                    fadeState = "idle"
                }
            }
        }
    }

    // The card is 694.19 × 927.91 units. Its empty click handler consumes taps inside the card.
    Box(
        modifier = Modifier
            .width((694.19f * widthScale).dp)
            .height((927.91f * widthScale).dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { /* 阻止点击穿透 */ },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.chatpage_queryhint_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )

        // 内容层
        Column(
            modifier = Modifier
                .width((582.56f * widthScale).dp)
                .height((927.91f * widthScale).dp)
                .padding(horizontal = 0.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height((48.84f * widthScale).dp))

            Text(
                text = "问题示例",
                fontSize = (48.84f * widthScale).sp,
                color = Color.Black,
                fontFamily = KaiShu
            )

            Spacer(modifier = Modifier.height((34.42f * widthScale).dp))

            Row(
                modifier = Modifier
                    .width((582.56f * widthScale).dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "猜你想问",
                    fontSize = (27.91f * widthScale).sp,
                    fontWeight = FontWeight.Medium,
                    color = Color.Black,
                    fontFamily = PingFang
                )

                // The weighted spacer pushes the refresh control to the right edge of the header
                // row.
                Spacer(modifier = Modifier.weight(1f))

                Row(
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) { 
                        // The counter is bumped before the caller is asked for new hints, so the
                        // icon starts turning at once. The fade starts later, when the caller
                        // passes a different list.
                        refreshCount++
                        onRefreshQueryHints()
                    },
                    horizontalArrangement = Arrangement.spacedBy((6.98f * widthScale).dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "猜你想问",
                        fontSize = (27.91f * widthScale).sp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFF63A54F),
                        fontFamily = PingFang
                    )

                    // Rotation is applied in the graphics layer, so spinning the icon does not
                    // change the layout of the row.
                    Image(
                        painter = painterResource(R.drawable.chatpage_queryhint_refresh_icon),
                        contentDescription = "Refresh",
                        modifier = Modifier
                            .size((34.88f * widthScale).dp)
                            .graphicsLayer(rotationZ = animatedRotation)
                    )
                }
            }

            Spacer(modifier = Modifier.height((20.58f * widthScale).dp))

            // 问题列表
            Column(
                modifier = Modifier
                    .width((582.56f * widthScale).dp),
                verticalArrangement = Arrangement.spacedBy((13.95f * widthScale).dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Iterates the rendered copy, not queryHints, so rows keep their old text until
                // the fade-out finishes.
                displayedQueryHints.forEach { queryHint ->
                    Box(
                        modifier = Modifier
                            .height((94.81f * widthScale).dp)
                            .fillMaxWidth()
                            .background(
                                color = if (selectedQuery == queryHint) Color(0xFFECFFD2) else Color.White,
                                shape = RoundedCornerShape((20.93f * widthScale).dp)
                            )
                            .border(
                                width = (getBorderWidth()/2).dp,
                                color = Color(0xFF63A54F),
                                shape = RoundedCornerShape((20.93f * widthScale).dp)
                            )
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) { selectedQuery = queryHint },
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Only the text carries the fading alpha. The green border and the
                        // selection fill stay fully visible during a swap.
                        Text(
                            text = queryHint,
                            fontSize = (31.4f * widthScale).sp,
                            lineHeight = (33.4f * widthScale).sp,
                            color = Color(0xFF63A54F),
                            fontWeight = FontWeight.Normal,
                            fontFamily = PingFang,
                            modifier = Modifier
                                .padding(horizontal = (34.88f * widthScale).dp)
                                .align(Alignment.CenterStart)
                                .graphicsLayer(alpha = animatedOpacity.value)
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height((40.77f * widthScale).dp))

            // 提交按钮质感动画状态
            var isPressed by remember { mutableStateOf(false) }
            // Remembered inside the Column, so the press state lives as long as the popup is
            // composed.
            val animatedScale = animateFloatAsState(
                targetValue = if (isPressed) 0.95f else 1f,
                animationSpec = tween(200),
                label = "button_scale"
            )
            // At most 8% black over the button while pressed. Together with the 0.95 scale, this
            // gives the press feedback.
            val animatedOverlay = animateFloatAsState(
                targetValue = if (isPressed) 0.08f else 0f,
                animationSpec = tween(200),
                label = "overlay_alpha"
            )

            // 提交按钮
            Box(
                modifier = Modifier
                    .width((582.56f * widthScale).dp)
                    .height((97.67f * widthScale).dp)
                    .scale(animatedScale.value)
                    .background(
                        color = Color(0xFF63A54F),
                        shape = RoundedCornerShape((27.91f * widthScale).dp)
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Taps are ignored until a hint is selected, so no haptic, animation or
                        // callback runs with an empty query.
                        if (selectedQuery.isNotEmpty()) {
                            HapticFeedbackUtil.performHapticFeedback(
                                context = context,
                                style = HapticFeedbackUtil.ImpactStyle.MEDIUM,
                                actualHit = true
                            )
                            isPressed = true
                            // The 100 ms pause lets the press scale and overlay start animating
                            // before onSubmitQuery runs. isPressed is cleared afterwards, so both
                            // animate back toward their resting values.
                            coroutineScope.launch {
                                delay(100)
                                onSubmitQuery(selectedQuery)
                                isPressed = false
                            }
                        }
                    },
            ) {

                Text(
                    text = "立即提问",
                    fontSize = (38.37f * widthScale).sp,
                    color = Color.White,
                    fontFamily = KaiShu,
                    modifier = Modifier.align(Alignment.Center)
                )
                
                // 压感效果 - 黑色半透明遮罩
                if (animatedOverlay.value > 0f) {
                    // Composed only while the overlay alpha is above zero, so an idle button draws
                    // no extra layer.
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(
                                color = Color.Black.copy(alpha = animatedOverlay.value)
                            )
                    )
                }
            }
            
            Spacer(modifier = Modifier.weight(1f))
        }

        // A full-size layer drawn above the content. It positions the close icon in the top-right
        // corner, inset by 34.88 units from the top and the right.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height((34.88f * widthScale).dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top
            ) {
                // The weighted spacer fills the row, pushing the close icon against the trailing
                // spacer on the right.
                Spacer(modifier = Modifier.weight(1f))

                // 关闭按钮
                Image(
                    painter = painterResource(R.drawable.chatpage_queryhint_close_icon),
                    contentDescription = "Close",
                    modifier = Modifier
                        .size((55.81f * widthScale).dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) { onCloseBox() },
                )
                Spacer(modifier = Modifier.width((34.88f * widthScale).dp))

            }

            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
