package com.dorvitro.windflow.activities.landing

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Defines an Android activity for the landing screen
 *
 * @AndroidEntryPoint Indicates that it is a Hilt Android class
 */
@AndroidEntryPoint
class LandingActivity : Hilt_LandingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Overwriting font scale of device that is set in display settings to reset to normal text size
        val deviceConfiguration = resources.configuration
        deviceConfiguration.fontScale = 1f
        // Runs before setContent so the composed UI measures text at a scale of 1, regardless of
        // the user's display setting.
        resources.updateConfiguration(deviceConfiguration, resources.displayMetrics)

        enableEdgeToEdge()
        // Content draws behind the status and navigation bars, so any padding for them has to come
        // from the composed screen.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {

                // Setting default surface color
                Surface {

                    LandingScreen()
                }
            }
        }
    }
}
