/*
 * Hosts a Compose chat screen in an activity that reads a ChatActivityParameter from the intent
 * extra "PAGE_PARAMETER", which createChatActivityIntent writes. ChatScreen collects flows from
 * ChatViewModel (page status, messages, query hints, user input) and uses the pageStatus string to
 * choose between an empty page, a thinking page and a scrolling message list. A title bar, input
 * box, disclaimer and a query-hints overlay are drawn on top of that content. Every size is scaled
 * by ssr, the screen width divided by 750, and the IME inset shrinks the list viewport and lifts
 * the bottom spacers. chatScrollToEnd moves the message column to its bottom; the input box calls
 * it directly, and a one-time effect also hands it to the model as a callback.
 */
package com.dorvitro.windflow.activities.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.EaseOut
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.components.chat.ChatInputBox
import com.dorvitro.windflow.components.chat.ChatThinkingTextWithAnimation
import com.dorvitro.windflow.core.model.chat.ChatCharacter
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.ui.theme.WindflowTheme
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ChatActivity : Hilt_ChatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Font scale is pinned to 1.0 before setContent, so the sp sizes derived from ssr are not
        // enlarged by the system font setting; apply changes the live configuration object, and
        // updateConfiguration pushes it back into the resources.
        val updatedConfig = resources.configuration.apply {
            fontScale = 1.0f // Force font scale to default (100%)
        }
        resources.updateConfiguration(updatedConfig, resources.displayMetrics)
        // The !! makes onCreate throw if the extra is missing; the key must match the one written
        // in createChatActivityIntent.
        val param = intent.getParcelableExtra<ChatActivityParameter>("PAGE_PARAMETER")!!

        // With edge-to-edge on and decor not fitting system windows, content draws under the
        // status, navigation and keyboard areas, which is why ChatScreen adds the bar heights and
        // the IME inset as spacers itself.
        enableEdgeToEdge()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            WindflowTheme {
                Surface {
                    ChatScreen(param)
                }
            }
        }


    }
}

/**
 * Builds the intent through createChatActivityIntent, so the parameter travels under the same key
 * that onCreate reads.
 */
fun launchChatActivity(context: Context, parameter: ChatActivityParameter,) {
    val intent = createChatActivityIntent(context, parameter)
    context.startActivity(intent)
}

/**
 * 创建聊天页面的Intent
 * @param context 上下文对象
 * @param parameter 页面参数
 * @return Intent对象
 */
fun createChatActivityIntent(context: Context, parameter: ChatActivityParameter): Intent {
    val intent = Intent(context, ChatActivity::class.java)
    // putExtra with this parameter type compiles only because ChatActivityParameter is Parcelable,
    // matching getParcelableExtra in onCreate.
    intent.putExtra("PAGE_PARAMETER", parameter)
    return intent
}

/**
 * AI聊天主页面
 *
 * 该页面提供了一个完整的AI聊天界面，包括聊天消息列表、输入框和查询热键等功能。
 * 实现了聊天滚动到底部、键盘处理、状态切换等功能。
 *
 * @param parameter 页面参数，包含聊天模式和默认查询信息
 * @param model 聊天页面的ViewModel
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatScreen(
    parameter: ChatActivityParameter,
    model: ChatViewModel = viewModel()
) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp
    // ssr below is the screen width over a 750-unit design width; at 375 dp wide ssr is 0.5, so
    // the disclaimer is 17.44 dp and bottomHeight is the nav bar plus 59.3 dp.
    val screenHeight = LocalConfiguration.current.screenHeightDp
    val density = LocalDensity.current
    val context = LocalContext.current

    // 尺寸因素
    val ssr = screenWidth / 750.0
    // 顶部导航栏高度
    val topBarElevation = getTopBarHeight(context)
    // 底部导航栏高度
    val bottomBarElevation = getBottomNavBarHeight(context)
    // 顶部区域高度（导航栏 + 标题栏）
    val topHeight = topBarElevation + getAppTextBarHeight()
    // 免责声明区域高度
    val disclaimerHeight = ssr * 34.88
    // 底部区域高度（导航栏 + 输入框）
    val bottomHeight = bottomBarElevation + 118.6 * ssr

    // One source is shared by the background and the button clickables, both with indication null,
    // so neither shows a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // Starts at 0.dp and is set only by the IME effect; it is subtracted from msgScrollHeight and
    // added to the bottom spacers.
    val keyboardHeightState = remember { mutableStateOf(0.dp) }
    // Read in pixels on each composition; a new value restarts the LaunchedEffect keyed on it.
    val imeInsets = WindowInsets.ime.getBottom(density)
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // 聊天消息列表的可见高度
    val msgScrollHeight = (screenHeight - topHeight - (bottomHeight + disclaimerHeight)).dp - keyboardHeightState.value

    //  聊天数据和状态
    // 是否显示查询热键
    val showQueryHints = model.showQueryHints.collectAsState()
    // 查询热键列表
    val queryHints = model.queryHints.collectAsState()
    // 热键是否在刷新
    val isQueryHintsInRefresh = model.isQueryHintsInRefresh.collectAsState()

    val pageStatus = model.pageStatus.collectAsState()    // 聊天页面状态
    val userQuery = model.userQuery.collectAsState()      // 用户查询输入
    // 打字机动画文本
    val text = model.animationText.collectAsState()
    val currentChatMsgList = model.currentChatMsgList.collectAsState()       // 当前聊天消息列表
    val chatMode = ChatCharacter.fromValue(parameter.chatMode)           // 当前聊天模式

    // Keyed on a constant, so this runs once. The callbacks handed to the model keep the values
    // captured in that composition.
    LaunchedEffect(true) {
        // Lets the ViewModel request the same bottom scroll that the input box uses, supplying the
        // animation flag, delay and keyboard flag itself.
        model.chatScrollToEnd = { animation, duration, interceptEnabled ->
            chatScrollToEnd(
                ssr = ssr,
                scope = scope,
                scrollState = scrollState,
                density = density,
                isScrollAnim = animation,
                delayTime = duration,
                isKeyboardInvoke = interceptEnabled
            )
        }
        // Gives the model a way to clear whatever focus this screen holds.
        model.freeFocus = {
            focusManager.clearFocus()
        }
    }

    // 首次组合时跳过键盘高度处理
    var initOver by remember { mutableStateOf(false) }

    // Each change of the IME bottom inset restarts this effect; after the first run the inset is
    // converted from px to dp, stored, and the list is scrolled to the end with no animation and
    // no threshold.
    LaunchedEffect(imeInsets) {
        if (initOver) {
            keyboardHeightState.value = density.run { imeInsets.toDp() }
            Log.d("ChatKeyboard", "keyboardHeight: ${keyboardHeightState.value.value}")

            chatScrollToEnd(
                ssr = ssr,
                scope = scope,
                scrollState = scrollState,
                density = density
            )
        } else {
            // Only flips the flag; because the effect is keyed on imeInsets, it runs again only
            // when the inset next changes.
            initOver = true
        }
    }

    // Children are drawn in order, so the background image lies at the bottom, then the page
    // content, then the bar and input column, and the hints overlay is on top; the gradient fades
    // from pale green to white over the first 1000 px.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(
            brush = Brush.verticalGradient(
                colors = listOf(
                    Color(0xFFECFFD2),
                    Color.White,
                    Color.White
                ),
                startY = 0f,
                endY = 1000f
            )
        )
        .clickable(interactionSource, indication = null) {
            // Tapping any empty area hides the keyboard; a null controller means nothing happens.
            keyboardController?.hide()
        }, contentAlignment = Alignment.TopStart) {

        // 背景图
        Crossfade(if (pageStatus.value == "chatListView") "chatListView" else "chatEmpty",
            animationSpec = tween(200)) { page ->
            Image(painter = if (page == "chatListView") painterResource(R.drawable.chatpage_inchat_main)
            else painterResource(id = chatMode.chatCharacterMain),
                contentDescription = null, modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.FillBounds)
        }

        // 空白页面：人物、标题、问题锦囊按钮
        if (pageStatus.value == "chatEmpty" && parameter.id.isEmpty() && parameter.defaultQuery.isEmpty()) {
            // Shown only for a fresh chat: if the parameter carries an id or a default query, the
            // chatEmpty state shows just the background.
            Column(modifier = Modifier
                .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Spacer(modifier = Modifier.height((55.82 * ssr).dp))
                // This weight and the one after the button split the free space equally, centering
                // the avatar, title and button in the area above the bottom spacer.
                Spacer(modifier = Modifier.weight(1f))
                // 人物
                Image(painter = painterResource(id = chatMode.chatCharacterEmptyAvatar),
                    contentDescription = null,
                    modifier = Modifier
                        .width(screenWidth.dp)
                        .height((436.05 * ssr).dp),
                    contentScale = ContentScale.FillBounds)

                // The same gap separates avatar from title and title from button.
                val v = (26.26 * ssr).dp
                Spacer(modifier = Modifier.height(v))
                // 标题
                Text(
                    "你想问什么？",
                    fontSize = (55.91 * ssr).sp,
                    color = Color.Black,
                    fontFamily = KaiShu,
                )

                Spacer(modifier = Modifier.height(v))
                // 问题锦囊按钮
                val isPressed = remember { mutableStateOf(false) }
                // A press shrinks the button to 95% and fades in an 8% black overlay over 200 ms;
                // both return when isPressed is cleared.
                val scale by animateFloatAsState(
                    targetValue = if (isPressed.value) 0.95f else 1f,
                    animationSpec = tween(200),
                    label = "button_scale"
                )
                val overlayAlpha by animateFloatAsState(
                    targetValue = if (isPressed.value) 0.08f else 0f,
                    animationSpec = tween(200),
                    label = "overlay_alpha"
                )

                Box(
                    modifier = Modifier
                        .width((209.3 * ssr).dp)
                        .height((83.72 * ssr).dp)
                        .scale(scale)
                        .background(
                            Color(0xFF63A54F),
                            shape = RoundedCornerShape(((27.91) * ssr).dp)
                        )
                        .clickable(interactionSource, indication = null) {
                            // The keyboard is hidden before the query hints are shown.
                            isPressed.value = true
                            scope.launch {
                                // isPressed and keyboardHeightState are passed along, so
                                // hideKeyboardAndShowHints can reset the press animation and reads
                                // the keyboard state itself.
                                hideKeyboardAndShowHints(keyboardController, model, keyboardHeightState, isPressed)
                            }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    // 主要文字
                    Text(
                        "问题锦囊",
                        fontSize = ((27.91) * ssr).sp,
                        color = Color.White,
                        fontWeight = FontWeight.Medium
                    )

                    // 按下时的灰色遮罩
                    if (overlayAlpha > 0) {
                        // The overlay is composed only while alpha is above zero, so it leaves the
                        // tree once the release fade ends.
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .background(Color.Black.copy(alpha = overlayAlpha))
                        )
                    }
                }
                Spacer(modifier = Modifier.weight(1f))
                // The bottom spacer includes the keyboard height, so the centered block moves up
                // when the keyboard opens.
                Spacer(modifier = Modifier.height(bottomHeight.dp + keyboardHeightState.value))
            }
        }

        // 思考中页面：人物、思考文字
        if (pageStatus.value == "chatThinking") {
            Column(modifier = Modifier
                .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                // With no weight spacer above, the avatar is placed from the top at status bar
                // height plus 55.82*ssr.
                Spacer(modifier = Modifier.height(((55.82 * ssr) + topBarElevation).dp))

                // 人物
                Image(painter = painterResource(id = chatMode.chatCharacterEmptyAvatar),
                    contentDescription = null,
                    modifier = Modifier
                        .width(screenWidth.dp)
                        .height((436.05 * ssr).dp),
                    contentScale = ContentScale.FillBounds
                )

                // The thinking text uses the character's default until the list has at least two
                // messages and the second has sections; then it shows that message's first
                // thinking section, so a one-message list still shows the default.
                Spacer(modifier = Modifier.height((36.26 * ssr).dp))
                // 深度思考...
                ChatThinkingTextWithAnimation(
                    (if (currentChatMsgList.value.size < 2
                        || currentChatMsgList.value[1].msgSections.isEmpty()) chatMode.chatCharacterThinkingText
                    else currentChatMsgList.value[1].msgSections[0].thinkingSection.text),
                    ssr, true, Modifier.fillMaxWidth(), true)

                // Fills the remaining height so the avatar and text stay at the top.
                Spacer(modifier = Modifier.weight(1f))
            }
        }

        // 聊天消息列表
        if (pageStatus.value == "chatListView") {
            Column(modifier = Modifier.fillMaxSize()) {
                // msgScrollHeight example: screen 800 dp, topHeight 80, bottomHeight 100,
                // disclaimer 17.44 gives 602.56 dp, and an open 300 dp keyboard leaves 302.56 dp.
                Spacer(modifier = Modifier.height(topHeight.dp))
                // 关闭越界滚动效果
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    // The fixed height of msgScrollHeight is what gives verticalScroll a viewport.
                    ChatMessagesColumn(msgScrollHeight, scrollState, ssr, currentChatMsgList, model, text)
                }
                Spacer(modifier = Modifier.weight(1f))
            }
        }

        // Drawn above the page content: the title bar sits at the top, and the weight spacer
        // pushes the input box, disclaimer and bottom spacer to the bottom.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
                AppTextBar(
                    context,
                    Modifier,
                    chatMode.chatCharacterChatName,
                    true,
                    {
                        // Back closes the screen only when the composition's context is the
                        // ChatActivity itself; otherwise the tap does nothing.
                        if (context is ChatActivity) {
                            context.finish()
                        }
                    },
                    Color.Transparent
                )

                Spacer(modifier = Modifier.weight(1f))
                // 输入框
                val mText = userQuery.value
                // Send fires only for a non-empty query; the fifth argument is true only when id,
                // subject and default query are all empty, and the trailing lambda forwards scroll
                // requests to chatScrollToEnd.
                ChatInputBox(
                    chatMode,
                    mText,
                    { text -> model.updateUserQuery(text) },
                    { if (userQuery.value.isNotEmpty()) model.sendUserQuery(userQuery.value) },
                    parameter.id.isEmpty() && parameter.subject.isEmpty() && parameter.defaultQuery.isEmpty()
                ) { animation, duration, interceptEnabled ->
                    // 聊天消息列表滚动到底部
                    chatScrollToEnd(
                        ssr = ssr,
                        scope = scope,
                        scrollState = scrollState,
                        density = density,
                        isScrollAnim = animation,
                        delayTime = duration,
                        isKeyboardInvoke = interceptEnabled
                    )
                }

                // 内容由AI生成，不代表我们的态度或观点
                Box(contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(disclaimerHeight.dp)
                ) {
                    // Nudged up by 2*ssr dp inside its fixed-height box.
                    Text("内容由AI生成，不代表我们的态度或观点",
                        color = Color(0xFFAAAAAA),
                        fontSize = (17.91 * ssr).sp,
                        modifier = Modifier.offset(y = (-2 * ssr).dp),
                        fontFamily = PingFang,
                        )
                }
                // The navigation bar height plus the keyboard height keeps the input box above
                // both.
                Spacer(modifier = Modifier.height(bottomBarElevation.dp + keyboardHeightState.value))
            }

        // 查询热键
        AnimatedVisibility(
            visible = showQueryHints.value,
            enter = fadeIn(
                animationSpec = tween(
                durationMillis = 200, // 动画持续时间（毫秒）
                easing = EaseOut
        )
            ),
            exit = fadeOut(
                animationSpec = tween(
                    durationMillis = 200, // 动画持续时间（毫秒）
                    easing = EaseOut
                )
            )
        ) {
            // Placed last so it covers the input box and title bar while it fades in or out over
            // 200 ms.
            QueryHintsOverlay(interactionSource, model, bottomBarElevation, ssr, queryHints, isQueryHintsInRefresh)
        }

    }

}

/**
 * 聊天滚动到底
 *
 * @param ssr 尺寸比例系数
 * @param scope 协程作用域
 * @param scrollState 滚动状态
 * @param density 屏幕密度
 * @param isScrollAnim 是否启用滚动动画
 * @param delayTime 延迟时间（毫秒）
 * @param isKeyboardInvoke 是否因键盘弹出而触发
 */
private fun chatScrollToEnd(ssr: Double,
                            scope: CoroutineScope,
                            scrollState: ScrollState,
                            density: Density,
                            isScrollAnim: Boolean = false,
                            delayTime: Long = 0,
                            isKeyboardInvoke: Boolean = false) {
    // The threshold applies only to keyboard-triggered calls: 279.04*ssr dp, which is 139.52 dp at
    // ssr 0.5; otherwise zero disables the check.
    val bottomEdgeDp = if (isKeyboardInvoke) (ssr * 279.04).dp else 0.0f.dp
    // Each call runs in its own coroutine, so the delay does not block the caller, and overlapping
    // calls may each scroll.
    scope.launch {
        delay(delayTime)
        val currentScroll = scrollState.value
        val maxScroll = scrollState.maxValue
        var thresholdOk = true
        if (bottomEdgeDp.value > 0) {
            val thresholdPx = density.run { bottomEdgeDp.toPx() }
            // Scrolls only if the view is already near the bottom: with maxValue 2000, value 1800
            // and a 300 px threshold, 200 ≤ 300 passes; at value 1000 the remaining 1000 px fails,
            // keeping the user's position.
            thresholdOk = (maxScroll - currentScroll) <= thresholdPx
            Log.d("ChatActivity", "bottomScrollEvent maxScroll=$maxScroll, currentScroll=$currentScroll, " +
                    "maxScroll-currentScroll=${maxScroll - currentScroll}, thresholdPx=$thresholdPx, thresholdOk=$thresholdOk")

        }
        if (thresholdOk) {
            if (!isScrollAnim) {
                // maxValue is read again here rather than reusing maxScroll; scrollTo jumps at
                // once while animateScrollTo animates.
                scrollState.scrollTo(scrollState.maxValue)
            } else {
                scrollState.animateScrollTo(scrollState.maxValue)
            }
        }
    }
}
