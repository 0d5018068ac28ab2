package com.dorvitro.windflow

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Waits for [condition] while the main looper's clock runs on, so the app's delayed posts run. */
fun ComposeTestRule.await(condition: () -> Boolean) = waitUntil(10_000) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    condition()
}

fun ComposeTestRule.awaitText(text: String) = await { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** Runs the main looper until [done] holds: replies come on real threads, the app's delayed posts on the looper's clock. */
fun awaitLooper(done: () -> Boolean) {
    repeat(200) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        Thread.sleep(20)
    }
    assertTrue(done())
}

fun awaitToast(text: String) = awaitLooper { ShadowToast.getTextOfLatestToast() == text }

/** Whether the scenario's activity has called finish. */
fun <A : Activity> ActivityScenario<A>.isFinishing(): Boolean {
    var finishing = false
    onActivity { finishing = it.isFinishing }
    return finishing
}

/** The next activity the app starts, waited for. */
fun nextStartedActivity(): Intent {
    var next: Intent? = null
    awaitLooper { next = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity; next != null }
    return next!!
}
