package com.dorvitro.windflow.activities.firstenteredit

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EditBirthDateActivity : Hilt_EditBirthDateActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 強制設定 fontScale 為 1.0f
        val config = resources.configuration
        config.fontScale = 1.0f
        // Font scale is forced to 1.0 before composing, so system text size settings do not affect
        // this screen.
        resources.updateConfiguration(config, resources.displayMetrics)
        // ✅ 告訴系統我們會處理 window insets
        enableEdgeToEdge()
        // Content extends under system bars; the screen must handle insets.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent { EditBirthDateScreen() }
    }
}
