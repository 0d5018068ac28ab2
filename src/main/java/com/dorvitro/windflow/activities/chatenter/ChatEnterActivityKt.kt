/*
 * Builds the character-selection screen shown before a chat starts, plus the helpers that open its
 * activity. The screen layers a crossfading character image, a three-page horizontal pager and a
 * bottom column with page dots, a cost hint and a start button. The pager's current page drives
 * the shared currentSelection state, and the dots, image and hint text all read that state. Every
 * size is scaled from a 750-unit design width, so the layout keeps its proportions on any screen
 * width. The start button blocks repeat taps with a pressed flag, then runs chatEnterSession in a
 * coroutine.
 */
package com.dorvitro.windflow.activities.chatenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.core.model.chat.ChatCharacter
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import com.dorvitro.windflow.utils.SystemUtil
import kotlinx.coroutines.launch

@Composable
fun ChatEnterScreen(
    parameter: ChatEnterActivityParameter,
    model: ChatEnterViewModel = viewModel()
) {
    // Read once per composition and passed down to each pager page.
    val appConfig = SystemUtil.appConfig

    val context = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val screenHeight = LocalConfiguration.current.screenHeightDp
    val topBarHeight = getTopBarHeight(context)
    // Sizes below are given against a 750-unit-wide design
    val resourceRatio = screenWidth / 750.0
    val bottomNavHeight = getBottomNavBarHeight(context)

    val interactionSource = remember { MutableInteractionSource() }
    val scope = rememberCoroutineScope()

    // With a ratio of 0.5 this comes to about 31.4 dp. It is passed to each page as the avatar
    // size.
    val imgWidth = resourceRatio * 62.79

    val imgHeight = 52.33 * resourceRatio

    // Names, descriptions and beads are indexed by page, so each list must keep exactly as many
    // entries as pageCount.
    val PEOPLE_NAME = listOf("飞飞", "飞蓬", "飞廉")
    val descriptions = listOf(
        "陪伴系小话痨",
        "理性系分析师",
        "博学的智者"
    )

    // Per-page widths of the hint box, in the same order as the names.
    val beads = listOf(
        191.78 * resourceRatio,
        191.86 * resourceRatio,
        167.36 * resourceRatio
    )

    // The page count is fixed at 3, matching the three lists above and the three dots drawn by
    // ChatEnterDotLine.
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { 3 }
    )

    // Starts at the first character, matching initialPage 0, so the first frame agrees with the
    // pager before the effect below runs.
    val currentSelection = remember {
        mutableStateOf(ChatCharacter.FEIFEI)
    }

    // Keyed on currentPage, so the effect restarts and copies the new index into the selection
    // each time the page changes. The image, dots and hint text all follow the selection rather
    // than the pager directly.
    LaunchedEffect(pagerState.currentPage) {
        currentSelection.value = ChatCharacter.fromIndex(pagerState.currentPage)
    }

    // The gradient runs from light green at the top to plain white from about 88% of the height
    // down.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colorStops = *arrayOf(
                        0.0000f to Color(0xFFECFFD2),
                        0.88412f to Color.White,
                        1.0000f to Color.White
                    )
                )
            )
    ) {

        // Drawn first, so it sits behind the pager and the controls. A new selection fades over
        // 200 ms.
        Crossfade(
            targetState = currentSelection.value,
            animationSpec = tween(200),
            content = chatCharacterMainImage
        )

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { pageIndex ->
            ChatEnterPage(
                index = pageIndex,
                rpx = resourceRatio,
                bottomPadding = bottomNavHeight,
                enterAvatarSize = imgWidth,
                characterNames = PEOPLE_NAME,
                characterHintTexts = descriptions,
                hintBoxHeight = imgHeight,
                hintBoxWidths = beads,
                systemConfig = appConfig,
            )
        }

        // Overlays the whole screen. The top bar sits at the top, and the weighted spacer pushes
        // the dots, hint and button to the bottom.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The back action ends the hosting activity.
            AppTextBar(
                context,
                Modifier,
                "东风",
                true,
                { (context as Activity).finish() }
            )
            Spacer(
                modifier = Modifier.weight(1f)
            )
            ChatEnterDotLine(
                currentTab = currentSelection.value
            )
            Spacer(
                modifier = Modifier.height((75.19 * resourceRatio).dp)
            )
            // The first character gets one hint text and the other two share the cost message.
            val content = if (currentSelection.value == ChatCharacter.FEIFEI) {
                "无需消耗风翎"
            } else {
                "每次对话将消耗20～40风翎"
            }

            Row(
                modifier = Modifier
                    .height((53 * resourceRatio).dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = content,
                    color = Color.Black,
                    fontSize = (24.42f * resourceRatio).sp,
                )
            }

            Spacer(modifier = Modifier.height((11.81 * resourceRatio).dp))

            // Set to true on the first tap. It gates further taps, drives the shrink and the dark
            // overlay, and is not reset anywhere in this method.
            val isPressed = remember { mutableStateOf(false) }
            // The button shrinks to 95% while pressed, over 200 ms.
            val scale = animateFloatAsState(
                targetValue = if (isPressed.value) 0.95f else 1f,
                animationSpec = tween(200),
                label = "button_scale"
            )

            val overlayAlpha = animateFloatAsState(
                targetValue = if (isPressed.value) 0.08f else 0f,
                animationSpec = tween(200),
                label = "overlay_alpha"
            )

            // With a ratio of 0.5 the button is about 340 × 48.8 dp with 14 dp corners.
            Box(
                modifier = Modifier
                    .size(
                        (680.23 * resourceRatio).dp,
                        (97.67 * resourceRatio).dp,
                    )
                    .scale(scale.value)
                    .clip(RoundedCornerShape((27.91 * resourceRatio).dp))
                    .background(Color(0xFF63A54F))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Ignores taps while a session start is already pending, so only one
                        // chatEnterSession runs per press.
                        if (isPressed.value) return@clickable
                        HapticFeedbackUtil.performHapticFeedback(
                            context, HapticFeedbackUtil.ImpactStyle.HEAVY, true
                        )
                        isPressed.value = true
                        scope.launch {

                            // Gets the selection and pressed flag as state holders rather than
                            // values, so the callee reads and can write the same state the screen
                            // observes.
                            chatEnterSession(
                                context = context,
                                parameter = parameter,
                                currentTab = currentSelection,
                                isButtonPressed = isPressed
                            )

                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "开始对话",
                    color = Color.White,
                    fontSize = (resourceRatio * 38.37).sp,
                    fontFamily = KaiShu
                )
                // Skips the overlay box entirely once the alpha has animated back to zero.
                if (overlayAlpha.value > 0f) {
                    Box(
                        modifier = Modifier
                            .matchParentSize()
                            .background(Color.Black.copy(alpha = overlayAlpha.value))
                    )
                }
            }
            // Adds the navigation bar height so the button stays above the system bar.
            Spacer(
                modifier = Modifier.height((26.28 * resourceRatio).dp + bottomNavHeight.dp)
            )
        }
    }
}

/**
 * Draws three page dots, one per character. Each dot stacks an inactive icon under an active icon
 * and crossfades the two over 200 ms. The active icon is shown only where the index equals the
 * character's chatCharacterIndex. The box is sized to the taller active icon (20.93 units), so the
 * smaller inactive icon (13.95 units) is centred inside it and the row height stays the same
 * whichever dot is active.
 */
@Composable
fun ChatEnterDotLine(
    currentTab: ChatCharacter,
    modifier: Modifier = Modifier
) {
    val screenWidth = LocalConfiguration.current.screenWidthDp.toFloat()

    val resourceRatio = screenWidth / 750.0f

    val height = resourceRatio * 20.93f

    val width = resourceRatio * 13.95f

    val gap = 14 * resourceRatio

    Row(
        horizontalArrangement = Arrangement.spacedBy(gap.dp),
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.height(height.dp)
    ) {
        repeat(3) { index ->
            val isFirst = currentTab.chatCharacterIndex == index
            Box(
                modifier = Modifier.size(height.dp),
                contentAlignment = Alignment.Center,
            ) {
                val nonActiveAlpha by animateFloatAsState(
                    targetValue = if (isFirst) 0f else 1f,
                    animationSpec = tween(200)
                )
                Image(
                    painter = painterResource(R.drawable.chat_enter_nonactive_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(width.dp)
                        .alpha(nonActiveAlpha)
                )
                val activeAlpha by animateFloatAsState(
                    targetValue = if (isFirst) 1f else 0f,
                    animationSpec = tween(200)
                )
                Image(
                    painter = painterResource(R.drawable.chat_enter_active_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(height.dp)
                        .alpha(activeAlpha)
                )
            }
        }
    }
}

/**
 * Starts the chat-enter activity from any Context, using the intent built below.
 */
fun launchChatEnterActivity(context: Context, parameter: ChatEnterActivityParameter) {
    context.startActivity(createChatEnterActivityIntent(context, parameter))
}

/**
 * Carries the parameter under the key "PAGE_PARAMETER". The receiving activity must read it back
 * with that same key.
 */
fun createChatEnterActivityIntent(context: Context, parameter: ChatEnterActivityParameter): Intent {
    return Intent(context, ChatEnterActivity::class.java).putExtra("PAGE_PARAMETER", parameter)
}
