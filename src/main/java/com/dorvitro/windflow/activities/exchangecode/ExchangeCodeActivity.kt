package com.dorvitro.windflow.activities.exchangecode

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_ExchangeCodeActivity as the base class, and that base class needs this
 * annotation.
 */
@AndroidEntryPoint
class ExchangeCodeActivity : Hilt_ExchangeCodeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Content draws behind the system bars, so the screen must apply insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme() {
                Surface() {
                    ExchangeCodeScreen()
                }
            }
        }
    }
}
