/*
 * Tests the feedback screen: a form with text and two images is submitted and closes the screen,
 * and an empty form is refused. Images are small PNG temp files, handed back as the picker's
 * result through ClipData in the form a multi-image picker fills. The add slot has no text of its
 * own, so it is found by its layout position.
 */
package com.dorvitro.windflow

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorvitro.windflow.activities.opinion.OpinionSubmitActivity
import com.dorvitro.windflow.activities.opinion.createOpinionSubmitActivityIntent
import java.io.File
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowInetAddresses::class])
class OpinionSubmitTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StubServer.start()
        TestAccounts.signIn()
    }

    private fun image(name: String): Uri {
        // Each call makes a new temp file, so two calls give two distinct Uris.
        val file = File.createTempFile(name, ".png")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Taps the add-image slot (the untitled clickable below the text field). */
    private fun tapAddImage() {
        val fieldBottom = compose.onNode(hasSetTextAction()).fetchSemanticsNode().boundsInRoot.bottom
        // The slot is the first clickable whose top lies below the field's bottom and that has no
        // Text, which skips the titled buttons.
        val slot = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .first { it.boundsInRoot.top > fieldBottom && SemanticsProperties.Text !in it.config }
        // Matching by semantics id makes the node fetched above the one that is tapped.
        compose.onNode(SemanticsMatcher("add image slot") { it.id == slot.id }).performClick()
    }

    @Test
    fun feedbackWithTwoPickedImagesIsSubmittedAndTheScreenCloses() {
        ActivityScenario.launch<OpinionSubmitActivity>(createOpinionSubmitActivityIntent(app)).use { scenario ->
            compose.onNode(hasSetTextAction()).performTextInput("抽签页面偶尔卡顿")
            tapAddImage()
            scenario.onActivity { activity ->
                val pick = shadowOf(activity).nextStartedActivityForResult
                val picked = Intent().apply {
                    // Two items in one ClipData, the way a multiple selection returns them.
                    clipData = ClipData.newRawUri(null, image("opinion-a")).apply { addItem(ClipData.Item(image("opinion-b"))) }
                }
                shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, picked)
            }
            compose.onNodeWithText("提交").performClick()
            awaitToast("提交成功")
            // A successful submit ends by finishing the activity.
            awaitLooper { scenario.isFinishing() }
        }
    }

    @Test
    fun emptyFeedbackIsRefused() {
        ActivityScenario.launch<OpinionSubmitActivity>(createOpinionSubmitActivityIntent(app)).use {
            // With no text typed, 提交 is refused with a toast.
            compose.onNodeWithText("提交").performClick()
            awaitToast("请输入反馈")
        }
    }
}
