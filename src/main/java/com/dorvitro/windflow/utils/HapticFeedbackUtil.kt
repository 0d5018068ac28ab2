/*
 * Plays a short one-shot vibration whose length depends on the chosen ImpactStyle.
 * performHapticFeedback first checks actualHit and then resolves the device vibrator by API level.
 * It maps the style to a fixed-duration effect at default amplitude and fires it, swallowing any
 * exception.
 */
package com.dorvitro.windflow.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

object HapticFeedbackUtil {
    
    enum class ImpactStyle {
        LIGHT,
        MEDIUM,
        HEAVY,
        RIGID,
        SOFT
    }

    fun performHapticFeedback(
        context: Context,
        style: ImpactStyle = ImpactStyle.MEDIUM,
        actualHit: Boolean = false
    ) {
        // actualHit defaults to false, so a call that does not pass true does nothing.
        if (actualHit == false) return
        
        val vibrator = getVibrator(context)
        
        if (vibrator == null || !vibrator.hasVibrator()) return
        
        // Durations in milliseconds: LIGHT 10, RIGID 15, MEDIUM 20, SOFT 25, HEAVY 30. Only the
        // length differs, since all use default amplitude.
        val effect = when (style) {
            ImpactStyle.LIGHT -> createLightEffect()
            ImpactStyle.MEDIUM -> createMediumEffect()
            ImpactStyle.HEAVY -> createHeavyEffect()
            ImpactStyle.RIGID -> createRigidEffect()
            ImpactStyle.SOFT -> createSoftEffect()
        }
        
        try {
            vibrator.vibrate(effect)
        } catch (e: Exception) {
            // Vibration failures are ignored
        }
    }
    
    private fun getVibrator(context: Context): Vibrator? {
        // From Android S the vibrator comes from VibratorManager; earlier versions use the older
        // VIBRATOR_SERVICE.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager)
                .defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }
    
    private fun createLightEffect(): VibrationEffect {
        return VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE)
    }
    
    private fun createMediumEffect(): VibrationEffect {
        return VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE)
    }
    
    private fun createHeavyEffect(): VibrationEffect {
        return VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE)
    }
    
    private fun createRigidEffect(): VibrationEffect {
        return VibrationEffect.createOneShot(15, VibrationEffect.DEFAULT_AMPLITUDE)
    }
    
    private fun createSoftEffect(): VibrationEffect {
        return VibrationEffect.createOneShot(25, VibrationEffect.DEFAULT_AMPLITUDE)
    }
}
