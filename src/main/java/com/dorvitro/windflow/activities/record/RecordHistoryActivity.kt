package com.dorvitro.windflow.activities.record

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RecordHistoryActivity : Hilt_RecordHistoryActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keep the UI from scaling with the system font size
        resources.apply {
            // Runs before setContent so the first composition already measures text at scale 1.0.
            val newConfig = configuration.apply { fontScale = 1.0f }
            updateConfiguration(newConfig, displayMetrics)
        }
        enableEdgeToEdge()

        // Content draws behind the system bars, so screens must apply insets themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false) // activity is immersive
        setContent {
            WindflowTheme {
                Surface {
                    RecordHistoryScreen()
                }
            }
        }
    }
}
