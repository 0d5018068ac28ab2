package com.dorvitro.windflow.activities.lotdetail

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LotDetailActivity : Hilt_LotDetailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ignore the system font scale for this screen
        val configuration = resources.configuration
        configuration.fontScale = 1.0f
        // Done before setContent so the composed UI is measured with the fixed scale.
        resources.updateConfiguration(configuration, resources.displayMetrics)

        // Throws if the launching intent lacks this extra, so callers must supply it.
        val parameter: LotDetailActivityParameter =
            intent.getParcelableExtra<LotDetailActivityParameter>("PAGE_PARAMETER")!!

        enableEdgeToEdge()
        // Content draws behind the system bars and must handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {
                Surface {
                    LotDetailScreen(parameter)
                }
            }
        }
    }
}
