/*
 * Tests the chat flow on the stub server: choosing a character, asking questions whose answers
 * arrive over a socket, reopening a saved chat, and asking from the server's hint panel. Answers
 * come on real threads, so each wait alternates a short real sleep with advancing the main looper.
 * The stub's answer repeats the question and its character count, which waitForAnswer checks.
 */
package com.dorvitro.windflow

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorvitro.windflow.activities.chat.ChatActivity
import com.dorvitro.windflow.activities.chat.ChatActivityParameter
import com.dorvitro.windflow.activities.chat.createChatActivityIntent
import com.dorvitro.windflow.activities.chatenter.ChatEnterActivity
import com.dorvitro.windflow.activities.chatenter.ChatEnterActivityParameter
import com.dorvitro.windflow.activities.chatenter.createChatEnterActivityIntent
import com.dorvitro.windflow.core.net.ApiModule
import com.dorvitro.windflow.core.net.datasource.ChatDataSourceImpl
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Rebuilt from ApiModule on each read, for direct calls to the stub server.
     */
    private val retrofit get() = ApiModule.retrofit(ApiModule.okHttp())

    @Before
    fun setUp() {
        StubServer.start()
        TestAccounts.signIn()
        TestAccounts.loadAppConfig()
        // the device is online: Robolectric's default network has neither capability
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Applies both capabilities to the active network.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Socket frames come on real threads: the looper clock moves with real time while waiting. */
    private fun step() {
        // Gives the socket threads 20 ms of real time, then runs 100 ms of looper time for the
        // work they posted.
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Polls for up to 20 seconds, stepping each time. Substring matching lets text inside a longer
     * message count.
     */
    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        step()
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitForAnswer(query: String) {
        waitForText("你问的是：「$query」")
        // Both lines must show: the echo of the question and the count of its characters, for
        // example 7 for 今年财运如何？.
        waitForText("收到的问题共${query.length}个字")
    }

    @Test
    fun pickerStartsChatWhereQuestionsAreAnsweredAndReopenShowsRounds() {
        ActivityScenario.launch<ChatEnterActivity>(createChatEnterActivityIntent(app, ChatEnterActivityParameter("", "今年财运如何？")))
        compose.onNodeWithText("飞飞").assertExists()
        compose.onNodeWithText("无需消耗风翎").assertExists()
        // a second tap within the launch's pause opens no second chat
        compose.mainClock.autoAdvance = false
        // With the clock paused, both clicks are sent before the launch's pause can elapse.
        repeat(2) { compose.onNodeWithText("开始对话").performSemanticsAction(SemanticsActions.OnClick) }
        compose.mainClock.autoAdvance = true
        compose.await { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        // Five more steps give a second launch time to appear, and none may.
        repeat(5) { step() }
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(ChatActivity::class.java.name, next.component?.className)
        // The picker passes the question as the third field and feifei for 飞飞; the first two
        // fields stay empty.
        assertEquals(ChatActivityParameter("", "", "今年财运如何？", "feifei"), next.getParcelableExtra<ChatActivityParameter>("PAGE_PARAMETER"))

        val chat = ActivityScenario.launch<ChatActivity>(next)
        waitForAnswer("今年财运如何？")
        // The picker's question appears once, so it was sent once.
        assertEquals(1, compose.onAllNodesWithText("今年财运如何？").fetchSemanticsNodes().size)

        compose.onNode(hasSetTextAction()).performTextInput("适合换工作吗")
        compose.onNode(hasContentDescription("Send")).performClick()
        waitForAnswer("适合换工作吗")
        // the input is cleared; tapping send with it empty adds no round
        compose.onNode(hasContentDescription("Send (disabled)"), useUnmergedTree = true).performClick()
        repeat(10) { step() }
        // Counts 风起 labels in the unmerged tree. Two rounds means the empty send added none.
        assertEquals(2, compose.onAllNodesWithText("风起", useUnmergedTree = true).fetchSemanticsNodes().size)
        chat.close()

        val id = runBlocking {
            // Asks the server for the first page of chat records with no filters. `single()`
            // requires exactly one saved chat, and its id reopens it.
            ChatDataSourceImpl(ApiModule.chatApi(retrofit)).queryChatRecordByPage(null, null, null, null, 1, 10).unsafeUnwrap().list.single().id
        }
        // Reopening by id with no question must show both saved rounds.
        ActivityScenario.launch<ChatActivity>(createChatActivityIntent(app, ChatActivityParameter(id, "", "", "feifei")))
        waitForAnswer("今年财运如何？")
        waitForAnswer("适合换工作吗")
    }

    @Test
    fun hintsPanelIsFilledFromServerAndAsksTheChosenHint() {
        // Opens with the 事业发展 topic and feipeng; the hint panel then fills from the server.
        ActivityScenario.launch<ChatActivity>(createChatActivityIntent(app, ChatActivityParameter("", "事业发展", "", "feipeng")))
        waitForText("今年有升职机会吗？")
        compose.onNodeWithText("副业能做起来吗？").assertExists()
        // Refresh replaces the hints: a new one appears and an old one is gone.
        compose.onNode(hasContentDescription("Refresh")).performClick()
        waitForText("要不要换一份工作？")
        compose.onNodeWithText("今年有升职机会吗？").assertDoesNotExist()
        compose.onNodeWithText("要不要换一份工作？").performClick()
        compose.onNodeWithText("立即提问").performClick()
        waitForAnswer("要不要换一份工作？")
        // Asking from the hint panel also reports a cost of 21.
        waitForText("本次消耗风翎：21")
    }
}
