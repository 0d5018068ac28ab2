/*
 * Runs the lot flow end to end. submitLot picks a subject and a pager page on LotActivity and
 * returns the intent it starts. launchDetail opens LotDetailActivity with that intent and marks
 * its window visible so the animations run. drawUntil idles the main looper and taps whichever
 * draw button appears until the result text shows, and record reads the finished LotRecord out of
 * the screen's view model. The Guanyin test also saves the result card into the shared image store
 * and reopens the record by id; the Taro test counts its cards.
 */
package com.dorvitro.windflow

import android.app.Activity
import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorvitro.windflow.activities.lot.LotActivity
import com.dorvitro.windflow.activities.lot.createLotActivityIntent
import com.dorvitro.windflow.activities.lotdetail.LotDetailActivity
import com.dorvitro.windflow.activities.lotdetail.LotDetailActivityParameter
import com.dorvitro.windflow.activities.lotdetail.LotDetailViewModel
import com.dorvitro.windflow.core.model.lot.LotRecord
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LotTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StubServer.start()
        TestAccounts.signIn()
    }

    /** Chooses the subject and the pager's category on LotActivity, confirms, and returns the detail intent. */
    private fun submitLot(subject: String?, page: Int): Intent = ActivityScenario.launch<LotActivity>(createLotActivityIntent(app)).use {
        // A null subject keeps the screen's default, which the Guanyin test shows is Academics.
        if (subject != null) {
            compose.onNodeWithText("切换").performClick()
            compose.onNodeWithText(subject).performClick()
        }
        // The pager opens on its middle page, 2000, which shows the first category.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(2000 + page)
        compose.onNodeWithText("抽签").performClick()
        compose.onNodeWithText("确认").performClick()
        // The block's value is the started intent; use closes LotActivity before that intent is
        // returned.
        nextStartedActivity()
    }

    /**
     * Robolectric never marks the activity's window visible to the app, so Lottie keeps its
     * animations paused; this tells the view root what a device's window manager would.
     */
    private fun showWindow(activity: Activity) {
        // The decor view's parent is the view root, and handleAppVisibility is not public, so it
        // is reached by reflection.
        val root = activity.window.decorView.parent
        root.javaClass.getDeclaredMethod("handleAppVisibility", Boolean::class.javaPrimitiveType)
            .apply { isAccessible = true }.invoke(root, true)
    }

    private fun launchDetail(intent: Intent) = ActivityScenario.launch<LotDetailActivity>(intent).onActivity { showWindow(it) }

    /** Taps the last node showing [text], if any, and tells whether there was one. */
    private fun tapIfShown(text: String): Boolean {
        // Only the last match is used, so when a text appears twice, the later node in the tree
        // gets the tap.
        val node = compose.onAllNodesWithText(text).fetchSemanticsNodes().lastOrNull() ?: return false
        var clickable: SemanticsNode? = node
        // A text node often carries no click action itself, so the walk climbs to the nearest
        // ancestor that holds OnClick.
        while (clickable != null && SemanticsActions.OnClick !in clickable.config) clickable = clickable.parent
        // The action is invoked directly rather than through performClick. The method still
        // reports true when no ancestor had one.
        clickable?.config?.get(SemanticsActions.OnClick)?.action?.invoke()
        return true
    }

    /** Waits for [text], tapping whichever of [taps] is shown on the way. */
    private fun drawUntil(text: String, vararg taps: String) = compose.waitUntil(60_000) {
        // Each poll advances the paused main looper by 100 ms, so animations and delayed posts
        // move on between checks; the wait gives up after 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // any stops at the first tap, so at most one button is pressed per poll.
        taps.any { tapIfShown(it) }
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun record(scenario: ActivityScenario<LotDetailActivity>): LotRecord {
        lateinit var record: LotRecord
        // The !! fails if the record has not loaded yet, so callers read it only after the result
        // text has shown.
        scenario.onActivity { record = ViewModelProvider(it)[LotDetailViewModel::class.java].lotRecord.value!! }
        return record
    }

    @Test
    fun guanyinThrowsToAHolyLotWhoseCardIsSavedAndThatReopensById() {
        val intent = submitLot(null, 0)
        // Page 0 with no subject chosen yields an empty id, Academics and Guanyin.
        val parameter = intent.getParcelableExtra<LotDetailActivityParameter>("PAGE_PARAMETER")!!
        assertEquals(LotDetailActivityParameter("", "Academics", "Guanyin"), parameter)
        val id = launchDetail(intent).use { scenario ->
            drawUntil("签文解释", "重新抽签", "掷圣杯")
            compose.onNodeWithText("下载灵签").performClick()
            compose.onNodeWithText("是否确认下载灵签").assertExists()
            compose.onNodeWithText("确认").performClick()
            awaitToast("下载成功")
            scenario.onActivity {
                val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                var jpeg = ByteArray(0)
                // Polls until the first row of the shared image store opens with more than two
                // bytes, so the header check below never reads a short array.
                compose.await {
                    it.contentResolver.query(images, arrayOf("_id"), null, null, null)!!.use { row ->
                        if (row.moveToFirst()) jpeg = it.contentResolver.openInputStream(ContentUris.withAppendedId(images, row.getLong(0)))!!.use { file -> file.readBytes() }
                    }
                    jpeg.size > 2
                }
                // Every JPEG stream begins with the start-of-image marker FF D8.
                assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.take(2))
            }
            // This id belongs to the saved record, and the second launch passes it to reopen that
            // record.
            record(scenario).id
        }
        // Reopened from history: the result at once, no draw; the interpretation turns plain and back.
        launchDetail(Intent(app, LotDetailActivity::class.java).putExtra("PAGE_PARAMETER", parameter.copy(id = id))).use {
            compose.awaitText("签文解释")
            // Opening by id skips the throw, so its button never appears.
            compose.onNodeWithText("掷圣杯").assertDoesNotExist()
            compose.onNodeWithText("白话解签").performClick()
            compose.onNodeWithText("签文解释白话版").assertExists()
            compose.onNodeWithText("文言解签").performClick()
            compose.onNodeWithText("签文解释").assertExists()
        }
    }

    @Test
    fun taroDrawsThreeCardsForTheChosenSubject() {
        // Subject 事业 and pager page 2 give Job and Taro.
        val intent = submitLot("事业", 2)
        assertEquals(LotDetailActivityParameter("", "Job", "Taro"), intent.getParcelableExtra<LotDetailActivityParameter>("PAGE_PARAMETER"))
        launchDetail(intent).use { scenario ->
            drawUntil("牌义解读", "抽牌")
            val cards = record(scenario).taroLotRecordContext.taroLots
            // Three cards are drawn, and the check below finds each card's lotIndexCn text on
            // screen.
            assertEquals(3, cards.size)
            cards.forEach { compose.onNodeWithText(it.lotIndexCn).assertExists() }
        }
    }
}
