package com.dorvitro.windflow.activities.firstenteredit

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.view.WindowCompat
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EditWelcomeActivity : Hilt_EditWelcomeActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Do not use the font size of the system font
        val configuration = resources.configuration
        configuration.fontScale = 1.0f
        // Applied before setContent, so the screen measures text with the fixed scale from its
        // first frame.
        resources.updateConfiguration(configuration, resources.displayMetrics)

        enableEdgeToEdge()
        // Content is laid out behind the status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            EditWelcomeScreen()
        }
    }
}
