package com.dorvitro.windflow.activities.chat

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChatActivity : Hilt_ChatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pins text to 100% so the system font-size setting cannot rescale the chat layout.
        val updatedConfig = resources.configuration.apply {
            fontScale = 1.0f // Force font scale to default (100%)
        }
        resources.updateConfiguration(updatedConfig, resources.displayMetrics)
        // Crashes with a NullPointerException unless the launching intent carries a
        // ChatActivityParameter under "PAGE_PARAMETER".
        val param = intent.getParcelableExtra<ChatActivityParameter>("PAGE_PARAMETER")!!

        enableEdgeToEdge()
        // Content draws behind the system bars, so ChatScreen must apply the insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            WindflowTheme {
                Surface {
                    ChatScreen(param)
                }
            }
        }


    }
}
