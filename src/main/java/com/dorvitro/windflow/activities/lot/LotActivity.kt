/*
 * Hosts the lot screen as Hilt-injected Compose content, wrapped in the app theme and a Surface,
 * and drawn edge to edge behind the system bars.
 */
package com.dorvitro.windflow.activities.lot

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LotActivity : Hilt_LotActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config: Configuration = resources.configuration
        // Forcing fontScale to 1 keeps sp text the same size whatever the user's system font
        // setting is.
        config.fontScale = 1f
        resources.updateConfiguration(config, resources.displayMetrics)
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {
                Surface {
                    LotScreen()
                }
            }
        }
    }
}
