/*
 * Walks the first-run profile wizard screen by screen against the stub server. Robolectric only
 * records started intents, so the test opens each one itself. open keeps a single live scenario
 * and closes the previous one, and next asserts which screen the current one started before moving
 * there. On the birth-date step, wheels are turned by page number, and each turn waits until the
 * view model's lunar-date query has finished. The test also checks that a future date is refused
 * and that the saved profile matches every choice.
 */
package com.dorvitro.windflow

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorvitro.windflow.activities.firstenteredit.EditBirthDateActivity
import com.dorvitro.windflow.activities.firstenteredit.EditBirthDateViewModel
import com.dorvitro.windflow.activities.firstenteredit.EditBirthHourActivity
import com.dorvitro.windflow.activities.firstenteredit.EditEnterActivity
import com.dorvitro.windflow.activities.firstenteredit.EditGenderActivity
import com.dorvitro.windflow.activities.firstenteredit.EditNicknameActivity
import com.dorvitro.windflow.activities.firstenteredit.createEditWelcomeActivityIntent
import com.dorvitro.windflow.activities.main.MainActivity
import com.dorvitro.windflow.core.model.user.PersonInfoEditCardData
import com.dorvitro.windflow.utils.AccountUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileWizardTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = shadowOf(ApplicationProvider.getApplicationContext<Application>())
    /**
     * Typed as Activity because the wizard moves through several activity classes in one scenario
     * slot.
     */
    private var scenario: ActivityScenario<Activity>? = null

    private fun open(intent: Intent) {
        scenario?.close()
        scenario = ActivityScenario.launch(intent)
    }

    /**
     * Fails if no screen was ever opened.
     */
    @After
    fun close() = scenario!!.close()

    /**
     * Each wizard screen's next button is taken to be its last clickable node.
     */
    private fun tapNext() = compose.onAllNodes(hasClickAction()).onLast().performClick()

    /**
     * Turns a birth-date wheel once the lunar text of the last date has come back. Each turn sends
     * its own query and the newest answer to arrive is shown, so two in flight could end on the
     * older date.
     */
    private fun pick(wheel: SemanticsNodeInteraction, page: Int) {
        compose.await {
            var querying = true
            // A query counts as in flight while any child job of the view model's scope is active.
            scenario!!.onActivity { querying = ViewModelProvider(it as ComponentActivity)[EditBirthDateViewModel::class.java].viewModelScope.coroutineContext.job.children.any(Job::isActive) }
            !querying
        }
        wheel.performScrollToIndex(page)
    }

    /** Taps the screen's next button and opens the screen it starts, as the app does. */
    private fun next(expected: Class<out Activity>) {
        tapNext()
        val intent = nextStartedActivity()
        assertEquals(expected.name, intent.component!!.className)
        open(intent)
    }

    @Test
    fun wizardSavesNicknameGenderBirthDateAndHourThenOpensMain() {
        TestAccounts.signIn(profile = false)
        open(createEditWelcomeActivityIntent(ApplicationProvider.getApplicationContext()))
        next(EditNicknameActivity::class.java)
        compose.onNode(hasSetTextAction()).performTextInput("风起云涌")
        next(EditGenderActivity::class.java)
        compose.onNodeWithText("男").performClick()
        next(EditBirthDateActivity::class.java)

        // Wheels: year page = year - 1900, month page % 12 = month - 1, day page % 31 = day - 1.
        val (year, month, day) = List(3) { compose.onAllNodes(hasScrollToIndexAction(), useUnmergedTree = true)[it] }
        // Year page 200 is 2100, a future date, so the next tap must start nothing.
        pick(year, 2100 - 1900)
        tapNext()
        assertNull("a future birth date went on", app.nextStartedActivity)
        // Page 100 is 2000. 12 * 2500 + 2 = 30002 and 30002 % 12 = 2, giving March. 31 * 2500 + 26
        // = 77526 and 77526 % 31 = 26, giving day 27.
        pick(year, 2000 - 1900)
        pick(month, 12 * 2500 + 2)
        pick(day, 31 * 2500 + 26)
        // Waits for the lunar text of 2000-03-27 before moving on.
        compose.awaitText("庚辰年 己卯月 甲申日")
        next(EditBirthHourActivity::class.java)

        // Hour-wheel page 9 is the 酉时 entry expected in the saved profile below.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(9)
        next(EditEnterActivity::class.java)
        compose.awaitText("癸酉")
        // Waits until the saved user is back in AccountUtil before comparing it.
        compose.await { AccountUtil.user.nickname.isNotEmpty() }
        assertEquals(
            PersonInfoEditCardData("风起云涌", "男", "2000-03-27", "酉时（17:00 - 18:59）", ""),
            AccountUtil.user.getPersonInfoEditCardData()
        )
        compose.onNodeWithText("开启智能命运导航").performClick()
        // The wizard's last screen opens MainActivity.
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
