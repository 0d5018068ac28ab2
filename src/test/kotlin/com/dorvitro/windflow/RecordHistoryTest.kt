/*
 * Seeds chats and lots on the stub server, then checks RecordHistoryActivity's two tabs. On the
 * chat tab it checks paging and the keyword and character filters; on the lot tab it checks the
 * range switch. Each test ends by opening a record and comparing the started intent's parameter
 * with the server's data. chats talks to the chat socket directly and waits for each query's
 * finishing reply before sending the next, so the seeded history has a known order.
 */
package com.dorvitro.windflow

import android.app.Application
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dorvitro.windflow.activities.chat.ChatActivity
import com.dorvitro.windflow.activities.chat.ChatActivityParameter
import com.dorvitro.windflow.activities.lotdetail.LotDetailActivity
import com.dorvitro.windflow.activities.lotdetail.LotDetailActivityParameter
import com.dorvitro.windflow.activities.record.RecordHistoryActivity
import com.dorvitro.windflow.activities.record.createRecordHistoryActivityIntent
import com.dorvitro.windflow.core.model.chat.ChatMsg
import com.dorvitro.windflow.core.model.chat.ChatMsgSocketData
import com.dorvitro.windflow.core.model.chat.ChatMsgTextSection
import com.dorvitro.windflow.core.net.ApiModule
import com.dorvitro.windflow.core.net.datasource.ChatDataSourceImpl
import com.dorvitro.windflow.core.net.datasource.LotDataSourceImpl
import com.dorvitro.windflow.utils.AccountUtil
import com.google.gson.Gson
import io.socket.client.IO
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordHistoryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val retrofit get() = ApiModule.retrofit(ApiModule.okHttp())

    @Before
    fun setUp() {
        StubServer.start()
        TestAccounts.loadAppConfig()
        TestAccounts.signIn()
    }

    /** Asks each query in a new chat over the chat socket, as ChatViewModel.sendUserQuery sends it. */
    private fun chats(mode: String, vararg queries: String) {
        val finished = LinkedBlockingQueue<String>()
        val options = IO.Options.builder().setPath("/pyservice/ai").setTransports(arrayOf("websocket")).build()
        val socket = IO.socket("wss://api.chatservice.example", options)
        // Only finishing replies are queued, each under the query uuid it answers.
        socket.on("response") { args -> Gson().fromJson(args[0].toString(), ChatMsg::class.java).takeIf { it.isFinish }?.let { finished.put(it.queryUuid) } }
        socket.connect()
        // Waits at most 100 × 50 ms = 5 s for the connection.
        repeat(100) { if (!socket.connected()) Thread.sleep(50) }
        for (query in queries) {
            val uuid = UUID.randomUUID().toString()
            // Each message gets fresh ids; the second is the query uuid that the finishing reply
            // must echo.
            val msg = ChatMsg(UUID.randomUUID().toString(), uuid, mode, "user", UUID.randomUUID().toString(), listOf(ChatMsgTextSection(listOf(query)).toChatMsgSection()), true)
            socket.emit("message", Gson().toJson(ChatMsgSocketData(AccountUtil.token, msg)))
            // poll returns null after 10 s, which fails the assertion, so a missing reply stops
            // the test instead of hanging it.
            assertEquals(uuid, finished.poll(10, TimeUnit.SECONDS))
        }
        socket.close()
    }

    private fun awaitGone(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @Test
    fun chatTabPagesAndFiltersByKeywordAndCharacterAndReopensAChat() {
        // 11 greetings plus one question make 12 feifei chats, and one feipeng chat follows.
        chats("feifei", *Array(11) { "晴天问候第${it + 1}次" }, "最近总失眠怎么办")
        chats("feipeng", "工作压力好大")
        val opened = ActivityScenario.launch<RecordHistoryActivity>(createRecordHistoryActivityIntent(app)).use {
            compose.awaitText("最近总失眠怎么办")
            // 12 chats of 飞飞: the oldest is on the second page
            val list = compose.onNode(hasScrollToIndexAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            // The scroll fails until the next page has loaded, so it is retried for up to 10 s.
            compose.waitUntil(10_000) { runCatching { list.performScrollToNode(hasText("晴天问候第1次")) }.isSuccess }
            // The 飞蓬 chat is not in the 飞飞 list.
            compose.onNodeWithText("工作压力好大").assertDoesNotExist()

            compose.onNode(hasSetTextAction()).performTextInput("失眠")
            // The keyword hides the greetings and keeps the matching question.
            awaitGone("晴天问候第11次")
            compose.awaitText("最近总失眠怎么办")
            compose.onNodeWithText("飞蓬").performClick()
            // Switching to 飞蓬 while the keyword is still set hides the 飞飞 match, and 待聆风吟 shows.
            awaitGone("最近总失眠怎么办")
            compose.awaitText("待聆风吟")
            // Clearing the keyword lists 飞蓬's single chat and nothing of 飞飞's.
            compose.onNode(hasSetTextAction()).performTextClearance()
            compose.awaitText("工作压力好大")
            compose.onNodeWithText("最近总失眠怎么办").assertDoesNotExist()
            compose.onNodeWithText("工作压力好大").performClick()
            nextStartedActivity()
        }
        assertEquals(ChatActivity::class.java.name, opened.component!!.className)
        // Reads the same chat from the server by keyword and character, first page of 10, and
        // expects exactly one.
        val chat = runBlocking { ChatDataSourceImpl(ApiModule.chatApi(retrofit)).queryChatRecordByPage("工作压力", "feipeng", "", "", 1, 10) }.unsafeUnwrap().list.single()
        // The started parameter carries that chat's id and the feipeng character.
        assertEquals(ChatActivityParameter(chat.id, "", "", "feipeng"), opened.getParcelableExtra<ChatActivityParameter>("PAGE_PARAMETER"))
    }

    @Test
    fun lotTabShowsTheLastSevenDaysAndReopensALot() {
        val lots = LotDataSourceImpl(ApiModule.lotApi(retrofit))
        // Two lot records are added through the API before the screen opens.
        val guanyin = runBlocking { lots.addLotRecord("Academics", "Guanyin") }.unsafeUnwrap()
        val jp = runBlocking { lots.addLotRecord("Job", "Jp") }.unsafeUnwrap()
        val opened = ActivityScenario.launch<RecordHistoryActivity>(createRecordHistoryActivityIntent(app)).use {
            compose.onNodeWithText("北风拾忆").performClick()
            // The lot tab first lists the Jp record.
            compose.awaitText(jp.recordText)
            compose.onNodeWithText("近7天").performClick()
            // After 近7天, the Guanyin record shows and the Jp record stays.
            compose.awaitText(guanyin.recordText)
            compose.onNodeWithText(jp.recordText).assertExists()
            compose.onNodeWithText(guanyin.recordText).performClick()
            nextStartedActivity()
        }
        assertEquals(LotDetailActivity::class.java.name, opened.component!!.className)
        // The parameter carries the Guanyin record's id and both of its names.
        assertEquals(LotDetailActivityParameter(guanyin.id, "Academics", "Guanyin"), opened.getParcelableExtra<LotDetailActivityParameter>("PAGE_PARAMETER"))
    }
}
