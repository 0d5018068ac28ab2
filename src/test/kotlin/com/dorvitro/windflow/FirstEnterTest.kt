/*
 * Tests the four-page first-run intro. Each test launches it and waits for the first card's title,
 * then either skips or pages forward. Leaving by either path must open the login screen and store
 * that the intro was seen. Paging between cards must start nothing and leave the flag unset.
 */
package com.dorvitro.windflow

import android.app.Application
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorvitro.windflow.activities.firstenter.FirstEnterActivity
import com.dorvitro.windflow.activities.firstenter.createFirstEnterActivityIntent
import com.dorvitro.windflow.activities.login.LoginActivity
import com.dorvitro.windflow.utils.SystemUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirstEnterTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())
    private lateinit var scenario: ActivityScenario<FirstEnterActivity>

    @Before
    fun launch() {
        scenario = ActivityScenario.launch(createFirstEnterActivityIntent(ApplicationProvider.getApplicationContext()))
        compose.awaitText("东风")
    }

    @After
    fun close() = scenario.close()

    private fun assertIntroSeenAndLoginOpened() {
        // `nextStartedActivity` consumes the recorded intent, so each call checks a new start.
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertFalse(SystemUtil.firstEnter)
    }

    @Test
    fun skipMarksIntroSeenAndOpensLogin() {
        compose.onNodeWithText("跳过").performClick()
        assertIntroSeenAndLoginOpened()
    }

    @Test
    fun nextPagesThroughTheCardsAndLeavesForLoginOnlyFromTheLast() {
        // The next button is found as the clickable node that is not the skip text.
        val next = compose.onNode(hasClickAction() and !hasText("跳过"))
        for (title in listOf("北风", "拾忆", "风翎")) {
            next.performClick()
            compose.awaitText(title)
            assertNull(app.nextStartedActivity)
        }
        // The flag is still true while the last card shows; only leaving the intro saves it.
        assertEquals(true, SystemUtil.firstEnter)
        next.performClick()
        assertIntroSeenAndLoginOpened()
    }
}
