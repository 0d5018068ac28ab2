/*
 * Plays a Lottie animation from a named JSON asset once inside Compose by wrapping the Android
 * view, and reports its end through onAnimFinished.
 */
package com.dorvitro.windflow.components.utils

import android.animation.Animator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView

@Composable
fun LottieAnimation(
    jsonFileName: String,
    onAnimFinished: () -> Unit,
    speed: Float = 1.0f,
    modifier: Modifier = Modifier,
) {
    // The factory runs once when the view is created, so later changes to jsonFileName or speed do
    // not reach an existing view.
    AndroidView(
        factory = { context ->
            LottieAnimationView(context).apply {
                setAnimation(jsonFileName)
                // Zero repeats means a single pass, so onAnimationEnd fires once per play.
                repeatCount = 0
                setSpeed(speed)
                addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) = Unit
                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationRepeat(animation: Animator) = Unit
                    override fun onAnimationEnd(animation: Animator) {
                        onAnimFinished()
                    }
                })
                playAnimation()
            }
        },
        modifier = modifier
    )
}
