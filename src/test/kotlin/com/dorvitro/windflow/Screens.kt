package com.dorvitro.windflow

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Waits for [condition] while the main looper's clock runs on, so the app's delayed posts run. */
fun ComposeTestRule.await(condition: () -> Boolean) = waitUntil(10_000) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    condition()
}

fun ComposeTestRule.awaitText(text: String) = await { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
