package com.dorvitro.windflow.activities.lotdetail

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.lot.LotSubmitButton
import com.dorvitro.windflow.components.utils.LottieAnimation
import com.dorvitro.windflow.ui.theme.KaiShu

// Sizes are given against a 750-wide design and scaled to the screen width.

private fun lotWaitingBoxIntValue(state: MutableIntState): Int {
    return state.intValue
}

private fun lotWaitingBoxFloatValue(state: MutableState<Float>): Float {
    return state.value
}

private fun setLotWaitingBoxFloat(state: MutableState<Float>, value: Float) {
    state.value = value
}

@Composable
fun LotMoveButtonGroup(
    alpha: Float,
    hintText: String,
    text: String,
    onClick: () -> Unit,
) {
    // On a 375dp-wide screen the scale is 0.5, so the hint is 17.44sp with 9.475dp of padding
    // below.
    val scale = LocalConfiguration.current.screenWidthDp / 750.0
    // Alpha changes only how the group is drawn, so the button still takes clicks at alpha 0.
    Column(modifier = Modifier.alpha(alpha), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        Text(
            text = hintText,
            fontFamily = KaiShu, color = Color.Black, fontSize = (34.88 * scale).sp, lineHeight = (55.8 * scale).sp,
            modifier = Modifier.padding(bottom = (18.95 * scale).dp),
        )
        LotSubmitButton(text, onClick)
    }
}

@Composable
fun LotFullScreenAnimation(animationName: String, onAnimFinished: () -> Unit, progress: Float, modifier: Modifier) {
    val scale = LocalConfiguration.current.screenWidthDp / 750.0
    LottieAnimation(
        animationName,
        onAnimFinished,
        progress,
        modifier.width((750 * scale).dp).height((1625.5814f * scale).dp),
    )
}

@Composable
fun LotDownloadButton(text: String, onClick: () -> Unit) {
    val scale = LocalConfiguration.current.screenWidthDp / 750.0
    // Remembered so the same source survives recomposition. With a null indication, presses show
    // no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // The upward offset is exactly half the height (80.23 / 2 = 40.115), so the button straddles
    // the edge above it. Offset moves only the drawing and touch area, not the space the Box takes
    // in layout.
    Box(
        modifier = Modifier.width((240.7 * scale).dp).height((80.23 * scale).dp).offset(y = (-40.115 * scale).dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.lot_download_button_bg),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.width((240.7 * scale).dp).height((80.23 * scale).dp),
        )
        Text(text = text, fontFamily = KaiShu, color = Color.White, fontSize = (27.91 * scale).sp)
    }
}
