package com.dorvitro.windflow.activities.img

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CropImgActivity : Hilt_CropImgActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val config =
            resources.configuration
        // Forces font scale to 1 before any content is set, so the crop screen's text keeps the
        // same size whatever the system text size is.
        config.fontScale = 1f // ignore the system font scale
        @Suppress("DEPRECATION")
        resources.
        updateConfiguration(config,resources.displayMetrics)

        // Throws if the activity is started without a CropImgActivityParameter under
        // "PAGE_PARAMETER"; callers must always supply it.
        val pageParameter = intent.getParcelableExtra<CropImgActivityParameter>("PAGE_PARAMETER")!!
        enableEdgeToEdge()
        // Content draws behind the system bars, which is why CropScreen is given status and
        // navigation bar padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            WindflowTheme {
                Surface {
                    CropScreen(
                        pageParameter = pageParameter,
                        modifier = Modifier.statusBarsPadding().navigationBarsPadding(),
                        pageResult = remember(this@CropImgActivity) {
                            { result ->
                                setResult(
                                    RESULT_OK,
                                    Intent().apply {
                                        // The caller reads the crop result from this key.
                                        putExtra("PAGE_RESULT_PARAMETER", result)
                                    }
                                )
                                // Set the result before finishing so the caller receives it.
                                finish()

                            }
                        }
                    )
                }
            }
        }
    }
}
