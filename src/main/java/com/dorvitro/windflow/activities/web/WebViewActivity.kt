package com.dorvitro.windflow.activities.web

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WebViewActivity : Hilt_WebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ignore the system font scale
        val config = resources.configuration
        config.fontScale = 1.0f
        // This runs before setContent, so composed text sees the fixed scale.
        resources.updateConfiguration(config, resources.displayMetrics)

        // The launching intent must supply this extra, or the activity throws here.
        val param: WebViewActivityParameter = intent.getParcelableExtra("PAGE_PARAMETER")!!

        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {
                Surface {
                    WebViewScreen(param)
                }
            }
        }
    }
}
