/*
 * Hosts the first-entry flow. It pins the font scale to 1.0 and lets content draw edge to edge,
 * then shows FirstEnterScreen inside WindflowTheme and a Surface.
 */
package com.dorvitro.windflow.activities.firstenter

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class FirstEnterActivity : Hilt_FirstEnterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 強制設定 fontScale 為 1.0f
        val config = resources.configuration
        // Pinning the scale before setContent means text sized in sp is not enlarged again by the
        // system font setting.
        config.fontScale = 1.0f
        resources.updateConfiguration(config, resources.displayMetrics)
        
        // ✅ 告訴系統我們會處理 window insets
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            WindflowTheme {
                Surface {
                    FirstEnterScreen()
                }
            }
        }
    }
}
