/*
 * Hosts MainScreen under WindflowTheme, edge to edge with font scale fixed, and ignores back
 * presses while MainScreen reports the person-info edit card visible; the screen's callback writes
 * the flag that the back callback reads.
 */
package com.dorvitro.windflow.activities.main

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    /**
     * Set only through MainScreen's callback; while true, back presses are consumed and do
     * nothing.
     */
    var isPersonInfoEditCardVisible: Boolean = false
    private var backPressCallback: OnBackPressedCallback? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Prevent system font scaling
        val configuration = resources.configuration
        configuration.fontScale = 1.0f
        resources.updateConfiguration(configuration, resources.displayMetrics)
        
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        
        setContent {
            WindflowTheme {
                Surface {
                    MainScreen(
                        onPersonInfoEditCardVisibilityChanged = { isVisible ->
                            isPersonInfoEditCardVisible = isVisible
                        }
                    )
                }
            }
        }
    }
    
    override fun onResume() {
        super.onResume()
        setupBackPressHandler()
    }
    
    private fun setupBackPressHandler() {
        // Dropping the earlier callback keeps each resume from stacking another one.
        backPressCallback?.remove()
        
        backPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isPersonInfoEditCardVisible) {
                    return
                }

                // Disabling itself before re-dispatching lets the back press reach the next
                // enabled callback or the default action instead of looping here; the next
                // onResume installs a fresh enabled callback.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        }
        
        onBackPressedDispatcher.addCallback(this, backPressCallback!!)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        backPressCallback?.remove()
    }
}
