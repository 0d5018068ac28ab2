/*
 * Drives a chat screen: it keeps the screen state in StateFlows, sends user queries over a
 * WebSocket and merges the streamed replies into the message list, and loads query hint
 * suggestions in batches of five. On construction it opens the socket and requests hints. It then
 * either creates a fresh session id or loads the existing record named by the saved-state
 * parameter. Each send appends a user message plus a thinking-only AI placeholder and blocks
 * further sends until a finished message arrives. Each incoming message replaces the one with the
 * same id or is appended, and then the page status is recomputed from the list.
 */
package com.dorvitro.windflow.activities.chat

import android.content.Context
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorvitro.windflow.core.model.chat.ChatCharacter
import com.dorvitro.windflow.core.model.chat.ChatMsg
import com.dorvitro.windflow.core.model.chat.ChatMsgSocketData
import com.dorvitro.windflow.core.model.chat.ChatMsgTextSection
import com.dorvitro.windflow.core.model.chat.ChatMsgThinkingSection
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.ChatDataSource
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.SystemUtil
import com.dorvitro.windflow.utils.WebSocketManager
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val chatDataSource: ChatDataSource,
    @param:ApplicationContext private val context: Context,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * The `!!` throws while the view model is built if the screen did not store a parameter under
     * this key.
     */
    private val param: ChatActivityParameter = savedStateHandle["PAGE_PARAMETER"]!!
    /**
     * Assigned by initWebSocketManager during init, so onCleared can call cleanup without a check.
     */
    private lateinit var webSocketManager: WebSocketManager
    /**
     * Set by the view. The no-op defaults make calls that come before the view attaches do
     * nothing. sendUserQuery calls this with (true, 150, false) and receiveMsg calls it with
     * (true, 200, true).
     */
    var chatScrollToEnd: (animated: Boolean, scrollUnit: Long, processLastChatMsg: Boolean) -> Unit = { _, _, _ -> }
    var freeFocus: () -> Unit = {}
    /**
     * Stays empty until init creates a UUID for a new chat or updateChatMsgList takes the server
     * record's sessionId. Every outgoing ChatMsg carries it.
     */
    private var sessionId = ""

    private val _socketOpen = MutableStateFlow(false)
    val socketOpen: StateFlow<Boolean> = _socketOpen

    /**
     * Batch currently shown. refreshQueryHints moves it into viewed hints before swapping in the
     * next batch.
     */
    private val _queryHints = MutableStateFlow<List<String>>(emptyList())
    val queryHints: StateFlow<List<String>> = _queryHints

    /**
     * Prefetched batch of five, promoted by the next refreshQueryHints so the user sees new hints
     * without waiting for the network.
     */
    private val _nextQueryHints = MutableStateFlow<List<String>>(emptyList())
    val nextQueryHints: StateFlow<List<String>> = _nextQueryHints

    /**
     * Grows with every batch that has been shown and is sent with each hint request. It is cleared
     * only when the server answers with reset.
     */
    private val _viewedQueryHints = MutableStateFlow<List<String>>(emptyList())
    val viewedQueryHints: StateFlow<List<String>> = _viewedQueryHints

    private val _isQueryHintsInRefresh = MutableStateFlow<Boolean>(false)
    val isQueryHintsInRefresh: StateFlow<Boolean> = _isQueryHintsInRefresh

    private val _showQueryHints = MutableStateFlow<Boolean>(false)
    val showQueryHints: StateFlow<Boolean> = _showQueryHints

    /**
     * Takes the values "chatEmpty", "chatThinking", "chatThinkingDisappear" and "chatListView".
     * Only getPageStatus and the 200 ms transition in receiveMsg write the last three.
     */
    private val _pageStatus = MutableStateFlow<String>("chatEmpty")
    val pageStatus: StateFlow<String> = _pageStatus

    private val _userQuery = MutableStateFlow<String>("")
    val userQuery: StateFlow<String> = _userQuery

    /**
     * Gate for sending: set false after a successful send, set true again by a finished incoming
     * message or a loaded record.
     */
    private val _allowSubmit = MutableStateFlow<Boolean>(true)
    /**
     * Marks that param.defaultQuery went out, so later reconnects do not send it again.
     */
    private val _defaultSubmit = MutableStateFlow<Boolean>(false)

    private val _animationText = MutableStateFlow<String>("")
    val animationText: StateFlow<String> = _animationText

    private val _currentChatMsgList = MutableStateFlow<List<ChatMsg>>(emptyList())
    val currentChatMsgList: StateFlow<List<ChatMsg>> = _currentChatMsgList

    init {
        initWebSocketManager()
        refreshQueryHints()
        // An existing chat is loaded with an empty session id here. onConnected loads it again
        // with whatever sessionId holds by then.
        if (param.id.isEmpty()) {
            sessionId = UUID.randomUUID().toString()
        } else {
            updateChatMsgList(param.id, "")
        }
    }

    override fun onCleared() {
        super.onCleared()
        webSocketManager.cleanup()
    }

    fun updateUserQuery(query: String) {
        _userQuery.value = query
    }

    fun updateAnimationText(text: String) {
        _animationText.value = text
    }

    fun updateShowQueryHints(showQueryHints: Boolean) {
        _showQueryHints.value = showQueryHints
    }

    /**
     * Rotates the hints: the shown batch goes into the viewed list, and a prefetched batch, if
     * any, is shown at once while five more are requested. With nothing prefetched it flags a
     * refresh and asks for ten. Example: on first entry both lists are empty, so ten are
     * requested; hints 0–4 are shown and 5–9 are kept as next. On the next call those five are
     * shown and only five more are fetched into next.
     */
    fun refreshQueryHints() {
        // 保存第一次参数
        val firstQuery = queryHints.value.isEmpty()
        // 当前query_hints加入viewed_query_hints
        val viewedQueryHintsList = viewedQueryHints.value.toMutableList()
        viewedQueryHintsList.addAll(queryHints.value)
        _viewedQueryHints.value = viewedQueryHintsList
        // 判断next_query_hints是否为空
        var countHint = 5
        if (nextQueryHints.value.isNotEmpty()) {
            _queryHints.value = nextQueryHints.value
            _nextQueryHints.value = emptyList()
        } else {
            _isQueryHintsInRefresh.value = true
            countHint = 10
        }
        // 随机结果
        val randomResults = listOf(
            "今年财运如何？",
            "感情会有新进展吗？",
            "事业有升职机会吗？",
            "健康需要注意什么？",
            "会遇到正缘吗？",
            "适合换工作吗？",
            "投资时机合适吗？",
            "近期运势怎么样？",
            "本命年要注意什么？",
            "谁是我的理想伴侣？"
        ).shuffled().take(5)
        // API请求获取查询提示
        viewModelScope.launch {
            // The request and the StateFlow writes run on the IO dispatcher. The 600 ms delay
            // below also waits there.
            withContext(Dispatchers.IO) {
                try {
                    val result = chatDataSource.getChatQueryHints(
                        param.chatMode,
                        param.subject,
                        _viewedQueryHints.value,
                        countHint
                    )
                    when (result) {
                        is Success -> {
                            Log.d("ChatViewModel", "get chat query hints success")
                            val reset = result.data.reset
                            val queryHints = result.data.queryHints
                            // Only exactly ten results fill both lists. Five to nine results fill
                            // only next, using the first five, and leave the shown batch as it
                            // was. Fewer than five change neither list.
                            if (queryHints.size == 10) {
                                _queryHints.value = queryHints.subList(0, 5)
                                _nextQueryHints.value = queryHints.subList(5, 10)
                            } else if (queryHints.size >= 5) {
                                _nextQueryHints.value = queryHints.subList(0, 5)
                            }
                            // 重置viewed_query_hints
                            if (reset) {
                                _viewedQueryHints.value = emptyList()
                            }
                            _isQueryHintsInRefresh.value = false
                            // 第一次进入
                            if (firstQuery && param.subject.isNotEmpty()) {
                                delay(600)
                                _showQueryHints.value = true
                            }
                        }
                        is Failure -> {
                            // On failure or exception, five shuffled local hints are shown. The
                            // next batch is left untouched.
                            _queryHints.value = randomResults
                            _isQueryHintsInRefresh.value = false
                            Log.e("ChatViewModel", "get chat query hints fail")
                        }
                    }
                } catch (e: Exception) {
                    _queryHints.value = randomResults
                    _isQueryHintsInRefresh.value = false
                    Log.e("ChatViewModel", "get chat query hints exception: $e")
                }
            }
        }
    }

    /**
     * Returns false and changes nothing if the token is empty, the socket is closed, a reply is
     * still pending or the query is empty. Otherwise it sends only the user message and returns
     * true. It then shows that message together with a placeholder AI message that displays the
     * character's thinking text.
     */
    fun sendUserQuery(query: String): Boolean {
        val token = AccountUtil.token
        Log.d("ChatViewModel", "sendUserQuery called with query: $query")
        Log.d("ChatViewModel", "Token empty: ${token.isEmpty()}")
        Log.d("ChatViewModel", "Socket open: ${_socketOpen.value}")
        Log.d("ChatViewModel", "Allow submit: ${_allowSubmit.value}")
        Log.d("ChatViewModel", "Query empty: ${query.isEmpty()}")
        
        if (token.isEmpty() || !_socketOpen.value || !_allowSubmit.value || query.isEmpty()) {
            Log.e("ChatViewModel", "sendUserQuery failed - Token empty: ${token.isEmpty()}, Socket open: ${_socketOpen.value}, Allow submit: ${_allowSubmit.value}, Query empty: ${query.isEmpty()}")
            return false
        }

        // One chatRoomId is shared by the user message and its AI placeholder. Each message gets
        // its own id.
        val chatRoomId = UUID.randomUUID().toString()
        val userMsgId = UUID.randomUUID().toString()
        
        freeFocus()
        
        val userMsg = ChatMsg(
            sessionId,
            chatRoomId,
            param.chatMode,
            "user",
            userMsgId,
            listOf(ChatMsgTextSection(listOf(query)).toChatMsgSection()),
            true
        )
        
        val thinkingText = ChatCharacter.fromValue(param.chatMode).chatCharacterThinkingText
        Log.d("ChatViewModel", "Thinking text for ${param.chatMode}: $thinkingText")
        
        // The placeholder has an empty id and isFinish false. receiveMsg matches messages by id,
        // so a reply with any other id is appended after the placeholder rather than replacing it.
        val aiMsg = ChatMsg(
            sessionId,
            chatRoomId,
            param.chatMode,
            "ai",
            "",
            listOf(ChatMsgThinkingSection(thinkingText).toChatMsgSection()),
            false
        )
        
        Log.d("ChatViewModel", "Created AI message with role: ${aiMsg.role}")
        Log.d("ChatViewModel", "AI message sections count: ${aiMsg.msgSections.size}")
        Log.d("ChatViewModel", "AI message first section type: ${aiMsg.msgSections[0].sectionType}")
        
        // 缓存新生成的 user 消息和 AI 消息
        val chatMsgList = _currentChatMsgList.value.toMutableList()
        chatMsgList.add(userMsg)
        chatMsgList.add(aiMsg)
        Log.d("ChatViewModel", "Updated chat message list size: ${chatMsgList.size}")
        
        // send socket message
        val chatMsgSocketData = ChatMsgSocketData(AccountUtil.token, userMsg)
        val webSocketDataJson = Gson().toJson(chatMsgSocketData)
        if (!webSocketManager.sendMessage("message", webSocketDataJson)) {
            Log.e("ChatViewModel", "Failed to send message via WebSocket")
            Log.e("ChatViewModel", "Socket connected: ${webSocketManager.isConnected()}")
            Log.e("ChatViewModel", "Network available: ${webSocketManager.isNetworkAvailable()}")
            return false
        }
        
        _allowSubmit.value = false
        
        // clear user query & clear focus
        _userQuery.value = ""
        freeFocus()
        
        // update ui
        _currentChatMsgList.value = chatMsgList
        chatScrollToEnd(true, 150, false)
        
        // Example: the first exchange in an empty chat leaves two messages, the second holding
        // only a THINKING section, so the status becomes "chatThinking". Later exchanges leave
        // more than two messages, giving "chatListView".
        val newPageStatus = getPageStatus()
        Log.d("ChatViewModel", "Setting page status to: $newPageStatus")
        _pageStatus.value = newPageStatus
        
        return true
    }
    
    /**
     * Only unfinished messages update the animation text, using the displayText of their last TEXT
     * section. A finished message, or one with no TEXT section, leaves the previous text in place.
     */
    private fun updateAnimationText(chatMsg: ChatMsg) {
        if (!chatMsg.isFinish) {
            chatMsg.msgSections.findLast { it.sectionType == "TEXT" }?.let {
                _animationText.value = it.textSection.displayText
            }
        }
    }

    /**
     * Replaces the message whose id matches, or appends the message when no id matches. After
     * either change it reopens sending if the message is finished, recomputes the page status and
     * scrolls to the end. Both branches repeat the same status and scroll steps.
     */
    private fun receiveMsg(chatMsg: ChatMsg) {
        val chatMsgList = _currentChatMsgList.value.toMutableList()

        // 找到相应 id 的消息并替换
        for (i in chatMsgList.indices) {
            if (chatMsgList[i].id == chatMsg.id) {
                // Animation text follows only the message at the end of the list. Updates to
                // earlier messages replace them silently.
                if (i == chatMsgList.size - 1) {
                    updateAnimationText(chatMsg)
                }
                chatMsgList[i] = chatMsg
                // 考虑全部消息写入完成的情形
                _currentChatMsgList.value = chatMsgList
                if (chatMsg.isFinish) {
                    _allowSubmit.value = true
                }

                // 找到chat_msg_list正确的pageState, 在thinking消失之前写入
                val pageState = getPageStatus()
                // Runs only on the change from thinking to list view. "chatThinkingDisappear"
                // holds for 200 ms so the view can animate the thinking indicator away, and then
                // the coroutine sets "chatListView" unconditionally.
                if (_pageStatus.value == "chatThinking" && pageState == "chatListView") {
                    _pageStatus.value = "chatThinkingDisappear"
                    viewModelScope.launch {
                        delay(200)
                        _pageStatus.value = "chatListView"
                    }
                }
                // 滚动到底部
                chatScrollToEnd(true, 200, true)
                return
            }
        }

        // 之前没缓存，消息ID不存在，新增一条
        updateAnimationText(chatMsg)
        // The message was not in the list. This includes a streamed reply whose id differs from
        // the placeholder's empty id.
        chatMsgList.add(chatMsg)
        _currentChatMsgList.value = chatMsgList

        // 考虑在第一条finish的情形
        if (chatMsg.isFinish) {
            _allowSubmit.value = true
        }

        // 找到chat_msg_list正确的pageState, 在thinking消失之前写入
        val pageState = getPageStatus()
        if (_pageStatus.value == "chatThinking" && pageState == "chatListView") {
            _pageStatus.value = "chatThinkingDisappear"
            viewModelScope.launch {
                delay(200)
                _pageStatus.value = "chatListView"
            }
        }
        // 滚动到底部
        chatScrollToEnd(true, 200, true)
    }

    /**
     * Derives the status from the list size alone, plus one check: "chatEmpty" for no messages,
     * and "chatThinking" when there are exactly two messages and the second has only THINKING
     * sections. Any other list gives "chatListView". For example, [user, ai with THINKING and
     * TEXT] gives "chatListView".
     */
    private fun getPageStatus(): String {
        val chatMsgList = _currentChatMsgList.value
        Log.d("ChatViewModel", "getPageStatus - chatMsgList size: ${chatMsgList.size}")
        
        return if (chatMsgList.isEmpty()) {
            Log.d("ChatViewModel", "getPageStatus - returning chatEmpty")
            "chatEmpty"
        } else if (chatMsgList.size == 2) {
            // 判断2条消息的情况，第一条为user消息，第二条为ai消息
            // 判断第二条消息的section是否只包含thinking
            val aiMsg = chatMsgList[1]
            Log.d("ChatViewModel", "getPageStatus - AI message role: ${aiMsg.role}")
            Log.d("ChatViewModel", "getPageStatus - AI message sections count: ${aiMsg.msgSections.size}")
            
            // 检查AI消息是否只包含thinking section
            var onlyThinking = true
            // Every section is checked. An AI message with no sections counts as thinking-only.
            for (i in aiMsg.msgSections.indices) {
                val section = aiMsg.msgSections[i]
                Log.d("ChatViewModel", "getPageStatus - section $i type: ${section.sectionType}")
                if (section.sectionType != "THINKING") {
                    onlyThinking = false
                    Log.d("ChatViewModel", "getPageStatus - found non-THINKING section: ${section.sectionType}")
                }
            }
            
            if (onlyThinking) {
                Log.d("ChatViewModel", "getPageStatus - returning chatThinking")
                "chatThinking"
            } else {
                Log.d("ChatViewModel", "getPageStatus - not only thinking, returning chatListView")
                "chatListView"
            }
        } else {
            Log.d("ChatViewModel", "getPageStatus - not 2 messages, returning chatListView")
            "chatListView"
        }
    }
    
    /**
     * The URL and path are fixed. All four callbacks are assigned before connect() and
     * startMonitoring() are called.
     */
    private fun initWebSocketManager() {
        webSocketManager = WebSocketManager(
            context,
            "wss://api.chatservice.example",
            "/pyservice/ai"
        )
        
        webSocketManager.apply {
            // Runs on every connection. The default query is attempted until one send succeeds.
            // Any other connection, or a failed attempt, reloads the record by param.id and the
            // current sessionId.
            onConnected = {
                Log.d("ChatViewModel", "WebSocket connected")
                _socketOpen.value = true
                
                // 检查是否需要发送默认查询
                if (!_defaultSubmit.value && param.defaultQuery.isNotEmpty()) {
                    Log.d("ChatViewModel", "Attempting to send default query: ${param.defaultQuery}")
                    Log.d("ChatViewModel", "Token empty: ${AccountUtil.token.isEmpty()}")
                    Log.d("ChatViewModel", "Socket open: ${_socketOpen.value}")
                    Log.d("ChatViewModel", "Allow submit: ${_allowSubmit.value}")
                    
                    // 发送默认查询
                    val success = sendUserQuery(param.defaultQuery)
                    // After a successful default send, the saved input on the home screen is
                    // cleared so it is not reused.
                    if (success) {
                        Log.d("ChatViewModel", "defaultQuery sent successfully: ${param.defaultQuery}")
                        _defaultSubmit.value = true
                        // 清空主页面保存的消息
                        SystemUtil.saveHomeChatInput("")
                    } else {
                        Log.e("ChatViewModel", "Failed to send default query: ${param.defaultQuery}")
                        // 如果发送失败，仍然更新聊天消息列表
                        updateChatMsgList(param.id, sessionId)
                    }
                } else {
                    Log.d("ChatViewModel", "Skipping default query - already sent: ${_defaultSubmit.value}, query empty: ${param.defaultQuery.isEmpty()}")
                    // 更新聊天消息列表
                    updateChatMsgList(param.id, sessionId)
                }
            }
            
            onDisconnected = {
                Log.d("ChatViewModel", "WebSocket disconnected")
                _socketOpen.value = false
            }
            
            onError = { error ->
                Log.e("ChatViewModel", "WebSocket error: $error")
                _socketOpen.value = false
            }
            
            onMessage = { message ->
                try {
                    // A malformed payload, or a null result that makes `!!` throw, is caught and
                    // logged, and the message is dropped.
                    val chatMsg = Gson().fromJson<ChatMsg>(message, object : TypeToken<ChatMsg>() {}.type)
                    receiveMsg(chatMsg!!)
                } catch (e: Exception) {
                    Log.e("ChatViewModel", "Failed to parse message", e)
                }
            }
            
            connect()
            startMonitoring()
        }
    }

    /**
     * Replaces the whole message list with the server record and adopts its sessionId. It also
     * recomputes the page status and reopens sending, so any locally appended messages are
     * overwritten. A failure or exception only logs and leaves the state unchanged.
     */
    private fun updateChatMsgList(id: String, sid: String) {
        Log.d("ChatViewModel", "updateChatMsgList called - id: $id, sid: $sid")
        Log.d("ChatViewModel", "updateChatMsgList - current chat message list size: ${_currentChatMsgList.value.size}")
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val result = chatDataSource.queryChatRecordDetailInfo(id, sid)
                    when (result) {
                        is Success -> {
                            Log.d("ChatViewModel", "query chat detail success")
                            val currentChatRecord = result.data
                            sessionId = currentChatRecord.sessionId
                            val messages = currentChatRecord.chatMsgList
                            Log.d("ChatViewModel", "updateChatMsgList - server returned ${messages.size} messages")
                            _currentChatMsgList.value = messages
                            _pageStatus.value = getPageStatus()
                            _allowSubmit.value = true
                        }
                        is Failure -> {
                            Log.e("ChatViewModel", "query chat detail fail")
                        }
                    }
                } catch (e: Exception) {
                    Log.e("ChatViewModel", "query chat detail exception: $e")
                }
            }
        }
    }
}
