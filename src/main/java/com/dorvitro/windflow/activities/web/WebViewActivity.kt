/*
 * Shows a web page under a text bar that has a back button. Callers build an Intent with
 * createWebViewActivityIntent, or call launchWebViewActivity, which puts a
 * WebViewActivityParameter under the "PAGE_PARAMETER" extra. WebViewActivity reads the parameter
 * back with the same key, pins the font scale, draws edge to edge and renders WebViewScreen. The
 * screen takes its title and URL from the parameter. It sizes a WebView to the space left below
 * the bars and loads the URL into it.
 */
package com.dorvitro.windflow.activities.web

import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.Surface
import androidx.core.view.WindowCompat
import com.dorvitro.windflow.ui.theme.WindflowTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView
import android.webkit.WebViewClient
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight

/**
 * Hilt injects this activity through its generated Hilt_WebViewActivity base class.
 */
@AndroidEntryPoint
class WebViewActivity : Hilt_WebViewActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ignore the system font scale
        val config = resources.configuration
        // Setting fontScale to 1.0 and writing the configuration back before setContent makes this
        // screen's text render at the default size, whatever the system setting is.
        config.fontScale = 1.0f
        resources.updateConfiguration(config, resources.displayMetrics)

        // The !! throws if the extra is absent, so the activity must be started with an intent
        // that carries this key, such as one from createWebViewActivityIntent.
        val param: WebViewActivityParameter = intent.getParcelableExtra("PAGE_PARAMETER")!!

        enableEdgeToEdge()
        // Content draws behind the system bars here. For that reason the WebView below is pushed
        // down by getTopBarHeight as well as by the text bar height.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        setContent {
            WindflowTheme {
                Surface {
                    WebViewScreen(param)
                }
            }
        }
    }
}

fun launchWebViewActivity(context: Context, parameter: WebViewActivityParameter) =
    context.startActivity(createWebViewActivityIntent(context, parameter))

fun createWebViewActivityIntent(
    context: Context,
    parameter: WebViewActivityParameter
): Intent {
    val intent = Intent(context, WebViewActivity::class.java)
    // This key must match the one onCreate reads with getParcelableExtra.
    intent.putExtra("PAGE_PARAMETER", parameter)
    return intent
}

@Composable
fun WebViewScreen(parameter: WebViewActivityParameter) {
    val context = LocalContext.current
    // The WebView height is this screen height minus both bar heights. For example, an 800 dp
    // screen with bars of 56 and 24 gives a 720 dp WebView placed 80 dp from the top.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            AppTextBar(
                context = context,
                modifier = Modifier,
                text = parameter.webTitle,
                showBackIcon = true,
                onBackClick = { (context as Activity).finish() }
            )
        },
        content = { innerPadding ->
            // Create properly sized WebView modifier
            val webViewModifier = Modifier
                .padding(top = (getAppTextBarHeight() + getTopBarHeight(context)).dp)
                .fillMaxWidth()
                .height((screenHeightDp - getAppTextBarHeight() - getTopBarHeight(context)).dp)

            AndroidView(
                factory = {
                    WebView(it).apply {
                        // MATCH_PARENT lets the WebView fill whatever size webViewModifier gives
                        // the AndroidView.
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )

                        // Add a proper WebViewClient to handle navigation
                        webViewClient = android.webkit.WebViewClient()

                        settings.apply {
                            javaScriptEnabled = true
                            // Compatibility mode lets a secure page load some insecure
                            // subresources instead of blocking every one of them.
                            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                            javaScriptCanOpenWindowsAutomatically = true
                            allowContentAccess = true

                            allowFileAccess = false
                            loadsImagesAutomatically = true
                            blockNetworkLoads = false
                            blockNetworkImage = false

                            // Better handling of responsive sites
                            useWideViewPort = true
                            // With useWideViewPort, pages lay out at their viewport width and
                            // start zoomed out to fit the screen width.
                            loadWithOverviewMode = true

                            // Enable DOM storage
                            domStorageEnabled = true
                        }

                        // The factory loads the URL once when the view is created. The update
                        // block then calls loadUrl with the same URL again each time Compose runs
                        // it.
                        loadUrl(parameter.webUrl)
                    }
                },
                update = {
                    it.loadUrl(parameter.webUrl)
                },
                modifier = webViewModifier
            )
        }
    )
}
