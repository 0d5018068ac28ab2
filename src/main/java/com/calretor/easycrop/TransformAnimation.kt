/*
 * Animates a Compose image transform toward each new target: a change of target restarts a
 * LaunchedEffect that interpolates from the last settled transform, writing every frame into the
 * returned state.
 */
package com.calretor.easycrop

import androidx.compose.animation.core.animate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.lerp
import com.calretor.easycrop.utils.lerpAngle

@Composable
fun animateImgTransform(target: ImgTransform): State<ImgTransform> {
    val prev = remember { mutableStateOf<ImgTransform?>(null) }
    val current = remember { mutableStateOf(target) }
    LaunchedEffect(target) {
        try {
            // On first composition prev is null, so the initial target shows at once. If a newer
            // target cancels this run, finally snaps to this run's target, and the next animation
            // starts from there.
            prev.value?.let {
                animate(0f, 1f) { value, _ ->
                    current.value = it.lerp(target, value)
                }
            }
        } finally {
            current.value = target
            prev.value = target
        }
    }
    return current
}

/**
 * The angle is blended with lerpAngle, while scale and pivotRel use geometry lerp.
 */
private fun ImgTransform.lerp(target: ImgTransform, p: Float): ImgTransform = when (p) {
    0f -> this
    1f -> target
    else -> ImgTransform(lerpAngle(angleDeg, target.angleDeg, p), lerp(scale, target.scale, p), lerp(pivotRel, target.pivotRel, p))
}
