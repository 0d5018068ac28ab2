package com.dorvitro.windflow.activities.order

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OrderHistoryActivity : Hilt_OrderHistoryActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Reset font scale to 1.0
        val configuration = resources.configuration
            configuration.fontScale = 1.0f
        // This runs before setContent so the first composition already sizes text at scale 1.0,
        // ignoring the system font size.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        
        // Support Edge to Edge
        enableEdgeToEdge()
        // Content draws behind the system bars, so the screen must apply window insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {
                Surface {
                    OrderHistoryScreen()
                }
            }
        }
    }
}
