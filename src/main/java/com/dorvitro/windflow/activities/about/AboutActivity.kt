/*
 * Shows the About screen with the Compose theme at a fixed font scale and with content drawn edge
 * to edge.
 */
package com.dorvitro.windflow.activities.about

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AboutActivity : Hilt_AboutActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Forcing fontScale to 1.0 keeps the user's system font size from scaling this screen's
        // text.
        val configuration = resources.configuration
        configuration.fontScale = 1.0f 
        resources.updateConfiguration(configuration, resources.displayMetrics)
        enableEdgeToEdge()
        // Content draws behind the system bars, so AboutScreen must apply insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            WindflowTheme {
                Surface {
                    AboutScreen()
                }
            }
        }
    }



}
