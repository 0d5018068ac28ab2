/*
 * Hosts the chat entry screen: it pins font scale, reads its argument from the launching Intent,
 * then draws edge to edge under the app theme.
 */
package com.dorvitro.windflow.activities.chatenter

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ChatEnterActivity : Hilt_ChatEnterActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val configuration = resources.configuration
        // Forcing scale 1.0 keeps system text-size settings from resizing this screen's text.
        configuration.fontScale = 1.0f
        resources.updateConfiguration(configuration, resources.displayMetrics)

        // The non-null assertion throws if the launching Intent lacks "PAGE_PARAMETER".
        val pageParam = intent.getParcelableExtra<ChatEnterActivityParameter>("PAGE_PARAMETER")!!

        enableEdgeToEdge()

        WindowCompat.setDecorFitsSystemWindows(window,false)

        setContent{
            WindflowTheme {
                Surface() {
                    ChatEnterScreen(parameter = pageParam)
                }
            }
        }

    }
}
