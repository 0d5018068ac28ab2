package com.dorvitro.windflow.activities.login

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginActivity : Hilt_LoginActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ignore the system font scale so the layout keeps its designed sizes
        val configuration = resources.configuration
        configuration.fontScale = 1.0f
        // This runs before setContent, so the first composition already measures text at the fixed
        // 1.0 scale.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        enableEdgeToEdge()
        // Content draws behind the status and navigation bars, so any padding for them has to come
        // from the composables.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {
                Surface {
                    LoginScreen()
                }
            }
        }
    }
}
