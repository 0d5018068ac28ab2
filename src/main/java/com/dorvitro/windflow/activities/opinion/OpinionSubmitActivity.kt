package com.dorvitro.windflow.activities.opinion

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class OpinionSubmitActivity : Hilt_OpinionSubmitActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 强制设置字体比例为 1.0，防止系统缩放影响
        val configuration = resources.configuration
        // Runs before setContent so composition reads unscaled text sizes whatever the system font
        // setting.
        configuration.fontScale = 1.0f
        resources.updateConfiguration(configuration, resources.getDisplayMetrics())

        enableEdgeToEdge()
        // Content draws behind the system bars, so the screen must handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {
                Surface {
                    OpinionSubmitScreen()
                }
            }
        }
    }
}
