package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.ui.theme.PingFang
import kotlinx.coroutines.delay

// Animated waiting box: a spinning icon next to a text that cycles through a list of messages.
@Composable
fun LotWaitingBox(modifier: Modifier = Modifier, kind: String = "") {
    // Sizes are given against a 750-wide design and scaled to the screen width.
    val scale = LocalConfiguration.current.screenWidthDp / 750.0

    // Converts a design length to dp. On a 375 dp wide screen the scale is 0.5, so 170.93 gives
    // about 85.5 dp.
    val px = { x: Double -> scale * x }

    // The "Mbti" box is wider to fit its longer messages.
    val boxWidth = if (kind == "Mbti") px(300.0) else px(170.93)
    val boxHeight = px(73.2600)
    val iconSize = px(27.9100)
    val cornerRadius = px(13.9500)
    val iconSpacing = px(13.5400)

    // One full turn per second. Linear easing with Restart keeps the spin steady, with no visible
    // slowdown when it jumps from 360 back to 0.
    val rotation = rememberInfiniteTransition().animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
    )

    val texts = if (kind == "Mbti") listOf("正在匹配MBTI...", "正在分析人格...", "正在生成签文...") else listOf("解签中")

    val currentIndex = remember { mutableIntStateOf(0) }
    val textOpacityTarget = remember { mutableStateOf(1f) }

    val textOpacity = animateFloatAsState(
        targetValue = textOpacityTarget.value,
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "textOpacity"
    )

    // Keyed on kind, so the cycle restarts when kind changes. Each message stays about 3.5 s, plus
    // 0.3 s to fade out.
    LaunchedEffect(kind) {
        // A single message is shown steadily and never faded or cycled.
        if (texts.size > 1) {
            delay(3500)
            while (true) {
                if (currentIndex.intValue < texts.size - 1) {
                    textOpacityTarget.value = 0f
                    // Wait the full 300 ms fade-out so the text is swapped only once it is
                    // invisible, then fade back in.
                    delay(300)
                    currentIndex.intValue += 1
                    textOpacityTarget.value = 1f
                } else {
                    // After the last message, wrap back to the first one with the same fade.
                    textOpacityTarget.value = 0f
                    delay(300)
                    currentIndex.intValue = 0
                    textOpacityTarget.value = 1f
                }
                delay(3500)
            }
        }
    }

    Box(
        modifier = modifier
            .width(boxWidth.dp)
            .height(boxHeight.dp)
            .background(
                color = Color(0x99000000),
                shape = RoundedCornerShape(cornerRadius.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = R.drawable.lot_waiting_box_icon),
                contentDescription = null,
                modifier = Modifier
                    .size(iconSize.dp)
                    .rotate(rotation.value),
                contentScale = ContentScale.FillBounds
            )

            Text(
                text = texts[currentIndex.intValue],
                modifier = Modifier
                    .padding(start = iconSpacing.dp)
                    .alpha(textOpacity.value),
                color = Color.White,
                fontSize = iconSize.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = PingFang
            )
        }
    }
}
