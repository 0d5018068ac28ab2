/*
 * Shows the buy screen in the app theme, with text at default scale and content drawn behind the
 * system bars.
 */
package com.dorvitro.windflow.activities.buy

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class BuyActivity : Hilt_BuyActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ignore the system font scale for this screen.
        val configuration = resources.configuration
        configuration.fontScale = 1.0f
        // Runs before setContent so the first composition already measures text at this scale.
        resources.updateConfiguration(configuration, resources.displayMetrics)

        enableEdgeToEdge()
        // Content then draws under the bars, so insets must be handled by the composables.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {
                Surface {
                    BuyScreen()
                }
            }
        }
    }
}
