/*
 * Builds the main activity's Compose UI: helpers start MainActivity as a fresh task, MainScreen
 * hosts the tab scaffold and every popup, and WindScreen, HomeScreen and PersonScreen draw the tab
 * pages. MainScreen keeps one string state as the key of the open popup, where an empty string
 * means none. Pages, callbacks handed to MainViewModel and the popup buttons all change the screen
 * by writing that key. Changing the avatar runs in order: permission check, photo picker, crop
 * activity, upload, model update. Sizes come from a 750-unit design width scaled by screenWidthDp
 * / 750.
 */
package com.dorvitro.windflow.activities.main

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.AppNewVersionHintCard
import com.dorvitro.windflow.components.BottomTabBar
import com.dorvitro.windflow.components.ConfirmHintCard
import com.dorvitro.windflow.components.ExchangeCodeCard
import com.dorvitro.windflow.components.HomeWindEnterCard
import com.dorvitro.windflow.components.PersonInfoEditCard
import com.dorvitro.windflow.components.utils.BottomDateSelectSheet
import com.dorvitro.windflow.components.utils.BottomSelectSheet
import com.dorvitro.windflow.components.utils.birthHourChoices
import com.dorvitro.windflow.components.utils.genderChoices
import com.dorvitro.windflow.components.utils.toastCenter
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.OssManager
import com.dorvitro.windflow.utils.SystemUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.lifecycle.LifecycleOwner
import com.dorvitro.windflow.activities.chatenter.ChatEnterActivityParameter
import com.dorvitro.windflow.activities.chatenter.launchChatEnterActivity
import com.dorvitro.windflow.activities.img.CropImgActivityParameter
import com.dorvitro.windflow.activities.img.launchCropImgActivity
import com.dorvitro.windflow.activities.lot.launchLotActivity
import com.dorvitro.windflow.core.model.user.PersonInfoEditCardData
import com.dorvitro.windflow.core.model.user.UpdateUserInfoReq
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.DpOffset
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.ui.theme.composeshadowsplus.common.shadowsPlus
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBorderWidth
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getBottomTabBarHeight
import com.dorvitro.windflow.ui.theme.getSectionWidth
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.ui.theme.PingFang
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.dorvitro.windflow.components.chat.ChatQueryHintCardBox
import com.dorvitro.windflow.components.utils.CustomInput
import com.dorvitro.windflow.core.model.chat.ChatQueryHintCard
import com.dorvitro.windflow.core.model.lunar.LunarMood
import com.dorvitro.windflow.ui.theme.CTP
import androidx.compose.material3.Surface
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.dorvitro.windflow.activities.about.launchAboutActivity
import com.dorvitro.windflow.activities.buy.launchBuyActivity
import com.dorvitro.windflow.activities.exchangecode.launchExchangeCodeActivity
import com.dorvitro.windflow.activities.opinion.launchOpinionSubmitActivity
import com.dorvitro.windflow.activities.record.launchRecordHistoryActivity
import com.dorvitro.windflow.components.MembershipLevelLabel
import com.dorvitro.windflow.ui.theme.ShuTi
import android.content.pm.PackageManager
import androidx.compose.foundation.layout.padding
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * Starts MainActivity from any context using the flags set in createMainActivityIntent, so the
 * tasks that sat under it are dropped.
 */
fun launchMainActivity(context: Context) {
    context.startActivity(createMainActivityIntent(context))
}

fun createMainActivityIntent(context: Context): Intent {
    return Intent(context, MainActivity::class.java).apply {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity. Combined with
        // FLAG_ACTIVITY_CLEAR_TASK, the target task is emptied before MainActivity starts, which
        // leaves it as the only screen in that task.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
}

/**
 * Root screen of the main activity. It owns the popup key, the person-info draft and the picker
 * sheet field, and stacks three layers: the tilted scaffold, the popup layer and the sheet layer.
 * The avatar launchers are declared crop first, then picker, then permission request, because each
 * later launcher's callback calls the one before it. onPersonInfoEditCardVisibilityChanged reports
 * whether the person-info edit card is the open popup.
 */
@Composable
fun MainScreen(model: MainViewModel = viewModel(), onPersonInfoEditCardVisibilityChanged: (Boolean) -> Unit = {}) {
    val context = LocalContext.current
    // Scale factor from the 750-unit design width. An Int divided by a Double gives a Double, so a
    // 375 dp wide screen yields 0.5 rather than 0.
    val density = LocalConfiguration.current.screenWidthDp / 750.0
    // One interaction source is shared by both backdrop layers. Their clickables pass no
    // indication, so it only tracks press state and never draws a ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Scope tied to this composition, used for the avatar upload. Work launched from it is
    // cancelled when MainScreen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Each collectAsState turns a MainViewModel flow into Compose state, so a new emission
    // recomposes only the code that reads that value.
    val userState by model.user.collectAsState()
    val lunarMoodState by model.lunarMood.collectAsState()
    val chatQueryHintCardsState by model.chatQueryHintCards.collectAsState()
    // appNewVersionState can be null. The version card branch below tests it for null before its
    // !! is reached.
    val appNewVersionState by model.appNewVersion.collectAsState()
    // Bundles user, lunar mood and hint cards into one state for mainScreenContent. remember is
    // keyed on all three, so any change builds a fresh derived state. A null card list becomes an
    // empty list, so readers never see null.
    val memoStateByUserLunarMoodAndChatQueryHintCards = remember(userState, lunarMoodState, chatQueryHintCardsState) { derivedStateOf { Triple(userState, lunarMoodState, chatQueryHintCardsState ?: emptyList()) } }
    // Same pattern for content that needs only the user: the derived state object is rebuilt
    // whenever userState changes.
    val memoStateByUser = remember(userState) { derivedStateOf { userState } }
    // 首页聊天输入草稿
    val homeChatInput = remember { mutableStateOf(SystemUtil.homeChatInput) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so the observer is added once when MainScreen enters composition and removed
    // in onDispose when it leaves; without the removal the lifecycle would keep calling into a
    // disposed screen. Adding an observer to an already resumed lifecycle replays the events up to
    // ON_RESUME, so the refreshes below also run right after the first composition.
    DisposableEffect(Unit) {
        // Only ON_RESUME is acted on. Both model calls pass an empty success lambda, so nothing
        // here reacts to their success; only the version check logs a failure.
        val observer = LifecycleEventObserver {
            source, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // 日月更替检查
                model.queryLunarMood({}, {})
                // 版本检测; a newer version opens its hint card once (see MainViewModel.getAppConfig)
                model.getAppConfig(
                    {},
                    { Log.e("检查版本", "getAppConfig failed") }
                )
                // 恢复首页聊天草稿（对话页发送后会清空）
                homeChatInput.value = SystemUtil.homeChatInput
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // One NavController is passed to both BottomTabBar and mainScreenContent, so the tab bar and
    // the page content act on the same back stack.
    val navController = rememberNavController()

    // Key of the open popup. An empty string closes every popup, and the recognised values are the
    // card names tested in the popup chain below. A non-empty key that matches no card still dims
    // and tilts the scaffold but draws no card. The holder itself is passed down, so helpers and
    // pages can write it.
    val pageHoverCardState = remember { mutableStateOf("") }
    // Delegate over the same holder, so assignments here and writes through pageHoverCardState
    // change one value.
    var pageHoverCard by pageHoverCardState
    // Pages that write this index give it its meaning. In this file only the person-info hint card
    // reads it: it tests for 0, and its cancel button resets the index to -1.
    val pageHoverIndex = remember { mutableIntStateOf(-1) }
    // Draft shown by the person-info edit card, seeded from the user at first composition.
    // remember has no key, so a later user change reaches the draft only through the model
    // callback installed below. The other writers are the card's own edits and the picker sheets.
    var personInfoEditCardData by remember { mutableStateOf(userState.getPersonInfoEditCardData()) }

    // 页面悬浮卡片回调
    LaunchedEffect(true) {
        // Runs once, because the key never changes. It hands MainViewModel two setters that write
        // this screen's state, so the model can open a popup or replace the edit-card draft. The
        // lambdas write through the state delegates, so they keep updating the current values
        // after recomposition.
        model.setPageHoverCard = {
            hoverCard ->
            pageHoverCard = hoverCard
        }

        // 更新个人信息编辑卡片数据回调
        model.updatePersonInfoEditCardData = {
            data -> personInfoEditCardData = data
        }
    }

    // Backdrop fade for wind cards. Flipping the trigger makes animateFloatAsState move linearly
    // between 0 and 1 over 125 ms, in either direction.
    var pageHoverBgOpacityValueTrigger by remember { mutableStateOf(false) }
    val pageHoverBgOpacityValue by animateFloatAsState(targetValue = if (pageHoverBgOpacityValueTrigger) 1f else 0f, tween(
        durationMillis = 125, easing = LinearEasing), label = "pageHoverBgOpacityValue")

    // Wind card entry progress, moving linearly from 0 to 1 over 300 ms. It drives both the card's
    // alpha and its horizontal slide.
    var windEnterCardAnimationValueTrigger by remember { mutableStateOf(false) }
    val windEnterCardAnimationValue by animateFloatAsState(targetValue = if (windEnterCardAnimationValueTrigger) 1f else 0f, tween(
        durationMillis = 300, easing = LinearEasing), label = "windEnterCardAnimationValue")

    // Names the field whose picker sheet is open: "Gender", "Date" or "BirthHour". An empty string
    // hides the sheet layer.
    var bottomSelectField by remember { mutableStateOf("") }
    // Runs again whenever the popup key changes. It reports true only while the person-info edit
    // card is open, so the caller sees both the opening and the closing.
    LaunchedEffect(pageHoverCard) {
      onPersonInfoEditCardVisibilityChanged(pageHoverCard == "personInfoEditCard")
    }

    // 头像裁剪结果回调，上传并更新头像
    val appAvatarCropLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Log.d("Edit Result", result.resultCode.toString())
            // The callback continues only for a RESULT_OK return whose intent carries a Uri under
            // PAGE_RESULT_PARAMETER. A cancelled crop or a missing extra ends the callback with no
            // message.
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data ?: return@rememberLauncherForActivityResult
                // The typed getParcelableExtra overload needs API 33. The older, deprecated form
                // is used instead, and its warning is suppressed.
                @Suppress("DEPRECATION")
                val resultUri = data.getParcelableExtra<Uri>("PAGE_RESULT_PARAMETER") ?: return@rememberLauncherForActivityResult
                Log.d("AvatarCrop", "Uri: $resultUri")
                // The upload is started from this result callback and runs off the main thread; its
                // outcome is checked before the avatar URL is sent to the model.
                coroutineScope.launch {
                    // The upload takes the cropped Uri and the current account user from
                    // AccountUtil. Its result reports success and, when it succeeds, the access
                    // URL that is passed on to the model.
                    val ossResult = OssManager.getInstance().putObjectFromUri(context, resultUri, AccountUtil.user)
                    if (ossResult.success) {
                        // Only the URL is sent to the model. On success AvatarUpdateSuccess gives
                        // the user feedback; a model failure is only logged, and no toast appears.
                        model.updateUserAvatar(ossResult.accessUrl, { AvatarUpdateSuccess(context) }, { Log.e("MainActivity", "updateUserAvatar failed") })
                    } else {
                        // When the upload fails, the update-failed toast appears and the model is
                        // never called, so the old avatar stays.
                        toastCenter(context, "更新失败")
                    }
                }
            }
        }

    // 页面悬浮卡片内相册
    val appAlbumPickLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.PickVisualMedia(),onResult = { uri: Uri? ->
        onImagePicked(context, appAvatarCropLauncher, uri)
    })

    // 权限请求回调
    val permissionRequestLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        // 检查所有权限是否已被授予，通知 PhotoPicker 选图
        onPermissionsResult(appAlbumPickLauncher, context, permissions)
    }
    // API 33 and later split media access into separate permissions, so READ_MEDIA_IMAGES is
    // requested there; older versions ask for READ_EXTERNAL_STORAGE. The avatar permission card's
    // confirm button launches this array.
    val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    // 处理页面悬浮卡片淡入动画和东南西北风入卡片入场动画
    LaunchedEffect(pageHoverCard) {
        // Entry order for the four wind cards: a 10 ms pause, then the backdrop fades in over 125
        // ms, then a wait until that fade ends, and only then the card's 300 ms slide. Any new key
        // cancels this coroutine and starts a fresh run. Switching from one wind card to another
        // finds both triggers already true, so the second card appears without replaying the
        // entry.
        if (listOf("eastWindEnterCard", "northWindEnterCard", "southWindEnterCard", "westWindEnterCard").contains(pageHoverCard)) {
            delay(10)
            pageHoverBgOpacityValueTrigger = true
            // The wait matches the 125 ms backdrop tween, so the card starts only after the
            // backdrop has fully darkened.
            delay(125)
            windEnterCardAnimationValueTrigger = true
        } else {
            // Any other key, including empty, resets both triggers at once. The values then
            // animate back toward 0, ready for the next wind card.
            pageHoverBgOpacityValueTrigger = false
            windEnterCardAnimationValueTrigger = false
        }
    }
    // Later children of this Box draw above earlier ones: the scaffold, then the popup layer, then
    // the sheet layer. A sheet opened from the edit card therefore covers both the card and its
    // backdrop.
    Box(modifier = Modifier.fillMaxSize()) {
        // Whenever any popup key is set, the scaffold behind it is faded, shrunk, tilted and
        // shifted, all scaled by the screen factor. On a 375 dp wide screen (factor 0.5) this
        // gives alpha 1 − 0.4×0.5 = 0.8, scale 1 − 0.05×0.5 = 0.975, rotation −7.5°, and a shift
        // of 22.5 px left and 12.5 px down. These are plain assignments, so the page jumps between
        // the two poses rather than animating.
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Calculate transformation values

                    this.alpha = if (pageHoverCard.isNotEmpty()) {
                        1 - (0.4f * density.toFloat())
                    } else {
                        1f
                    }
                    // scaleX and scaleY share one value, so the page shrinks without distortion
                    // around the layer's centre.
                    val scale = if (pageHoverCard.isNotEmpty()) {
                        1f - (0.05f * density.toFloat())
                    } else {
                        1f
                    }
                    this.scaleX = scale
                    this.scaleY = scale
                    // rotationZ is in degrees, and the negative value turns the page
                    // counterclockwise about the default centre pivot.
                    this.rotationZ = if (pageHoverCard.isNotEmpty()) {
                        -15f * density.toFloat()
                    } else {
                        0f
                    }
                    // graphicsLayer translations are in pixels, not dp. Two screens of equal dp
                    // width but different pixel density therefore shift by different visual
                    // amounts.
                    this.translationX = if (pageHoverCard.isNotEmpty()) {
                        -45f * density.toFloat()
                    } else {
                        0f
                    }
                    // A positive translationY moves the page down, so together with the left shift
                    // the page leans toward the lower left.
                    this.translationY = if (pageHoverCard.isNotEmpty()) {
                        25f * density.toFloat()
                    } else {
                        0f
                    }
                },
            topBar = {},
            bottomBar = {
                BottomTabBar(model, navController)
            },
            content = mainScreenContent(
                navController,
                model,
                memoStateByUserLunarMoodAndChatQueryHintCards,
                memoStateByUser,
                appAlbumPickLauncher,
                homeChatInput,
                pageHoverCardState,
                pageHoverIndex
            )
        )

        // The popup layer exists only while a key is set. Its backdrop is 40% black; for wind
        // cards that alpha is multiplied by the fade value, while other popups appear fully dimmed
        // at once. The exchange code card's confirm passes the entered code to onExchangeCode. The
        // edit card's confirm sends its UpdateUserInfoReq to model.updateUserInfo and hands
        // SaveSuccess both the popup key holder and the index holder.
        if (pageHoverCard.isNotEmpty()) {
            // The card chain picks one branch by key. The version card needs both its key and a
            // non-null appNewVersionState; with that key and no version, no branch matches and
            // only the backdrop shows. The person-info hint card's cancel moves on to the east
            // wind card when pageHoverIndex is 0 and closes the popup otherwise; either way it
            // resets the index to -1. The avatar permission card's confirm shows a toast, launches
            // the permission request with storagePermissions and closes the popup in the same
            // click.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f * (if (listOf(
                            "eastWindEnterCard",
                            "northWindEnterCard",
                            "southWindEnterCard",
                            "westWindEnterCard"
                        ).contains(pageHoverCard)
                    ) pageHoverBgOpacityValue else 1f)))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) {
                        // 除个人信息编辑卡片，点击其他卡片时关闭
                        if (pageHoverCard != "personInfoEditCard") {
                            // A backdrop tap clears the key for every popup except the edit card,
                            // which can only be left through its own buttons. A stray tap
                            // therefore does not throw away unsaved edits.
                            pageHoverCard = ""
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // 版本检测弹窗，优先展示强制更新
                if (pageHoverCard == "appNewVersionHintCard" && appNewVersionState != null) AppNewVersionHintCard(
                    modifier = Modifier,
                    appNewVersion = appNewVersionState!!
                ) else if (pageHoverCard == "exchangeCodeCard") ExchangeCodeCard(
                        modifier = Modifier,
                        confirmClick = { onExchangeCode(model, context, pageHoverCardState, it) },
                        cancelClick = { pageHoverCard = "" }
                    ) else if (pageHoverCard == "personInfoEditCard") PersonInfoEditCard(
                        modifier = Modifier,
                        personInfoEditCardData = personInfoEditCardData,
                        updatePersonInfoEditCardData = {data -> personInfoEditCardData = data},
                        showBottomSelectSheet = { field -> bottomSelectField = field },
                        confirmClick = { updateUserInfoReq -> model.updateUserInfo(updateUserInfoReq, { SaveSuccess(context, pageHoverCardState, pageHoverIndex) }, { SaveFailure(context) }) },
                        cancelClick = { pageHoverCard = "" }
                    ) else if (listOf("eastWindEnterCard", "northWindEnterCard", "southWindEnterCard", "westWindEnterCard").contains(pageHoverCard)) {
                        // Wrapper for the wind cards. Its alpha follows the entry value, and the
                        // card slides in from the left with an offset of −34.88 × factor × (1 −
                        // value) dp; at factor 0.5 it starts 17.44 dp to the left and ends at 0.
                        // Tapping the south or west card only closes the popup, whatever its
                        // isAvailable flag. Every card reads its flags and hint text from
                        // SystemUtil.appConfig during composition.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .alpha(windEnterCardAnimationValue)
                                .offset(x = (-34.88 * density * (1 - windEnterCardAnimationValue)).dp, y = 0.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The east and north actions always close the overlay. When
                            // downgraded they show a toast; otherwise they open their flow.
                            if (pageHoverCard == "eastWindEnterCard") HomeWindEnterCard(
                                modifier = Modifier,
                                title = "东风·鹿鸣涧",
                                poem = "东风随春归，发我枝上花",
                                poemReference = "——唐·李白《落日忆山中》",
                                haiku = "灵鹿衔春而至，踏风传音解惑。迷局随风而散，花影香远见真。",
                                intro = SystemUtil.appConfig.flowFunctionOpenConfig.eastWindCardHint,
                                imageRes = R.drawable.wind_enter_east_bg_card,
                                isAvailable = SystemUtil.appConfig.flowFunctionOpenConfig.eastOpen,
                                onClick = {
                                    if (SystemUtil.appConfig.flowFunctionOpenConfig.eastFlowDowngrade) {
                                        toastCenter(context, "开发中...")
                                        // In the downgraded case the popup closes as well, so the
                                        // toast shows over the restored page instead of the card.
                                        pageHoverCard = ""
                                    } else {
                                        // The popup is cleared before the chat screen starts. The
                                        // draft passed along is the home input's current value,
                                        // read from its state holder.
                                        pageHoverCard = ""
                                        onOpenChatEnter(context, homeChatInput.value)
                                    }
                                }
                            ) else if (pageHoverCard == "northWindEnterCard") HomeWindEnterCard(
                                modifier = Modifier,
                                title = "北风·璇玑签",
                                poem = "北风散作花，巧丽世无种",
                                poemReference = "——宋·王安石《和冲卿雪诗并示持国》",
                                haiku = "玄霜凝签，轮转天机。凛风虽劲，一签破雾见吉。",
                                intro = SystemUtil.appConfig.flowFunctionOpenConfig.northWindCardHint,
                                imageRes = R.drawable.wind_enter_north_bg_card,
                                isAvailable = SystemUtil.appConfig.flowFunctionOpenConfig.northOpen,
                                onClick = {
                                    if (SystemUtil.appConfig.flowFunctionOpenConfig.isCurrentBrandNeedDowngradeNorthWind()) {
                                        toastCenter(context, "开发中...")
                                        pageHoverCard = ""
                                    } else {
                                        // onOpenLot clears the popup key itself before it starts
                                        // the lot screen, the same order as in the east branch.
                                        onOpenLot(context, pageHoverCardState)
                                    }
                                }
                            ) else if (pageHoverCard == "southWindEnterCard") HomeWindEnterCard(
                                modifier = Modifier,
                                title = "南风·合璧台",
                                poem = "南风知我意，吹梦到西洲",
                                poemReference = "——南北朝·佚名《西洲曲》",
                                haiku = "星盘交辉，灵犀共鸣。南风起时，缘自随云至。",
                                intro = SystemUtil.appConfig.flowFunctionOpenConfig.southWindCardHint,
                                imageRes = R.drawable.wind_enter_south_bg_card,
                                isAvailable = SystemUtil.appConfig.flowFunctionOpenConfig.southOpen,
                                onClick = {
                                    pageHoverCard = ""
                                }
                            ) else if (pageHoverCard == "westWindEnterCard") HomeWindEnterCard(
                                modifier = Modifier,
                                title = "西风·琳琅集",
                                poem = "西风酒旗市，细雨菊花天",
                                poemReference = "——宋·欧阳修《秋怀》",
                                haiku = "晶石列案，香绕云屏。西风拂市，灵物待缘取之。",
                                intro = SystemUtil.appConfig.flowFunctionOpenConfig.westWindCardHint,
                                imageRes = R.drawable.wind_enter_west_bg_card,
                                isAvailable = SystemUtil.appConfig.flowFunctionOpenConfig.westOpen,
                                onClick = {
                                    pageHoverCard = ""
                                }
                            )
                        }
                    } else if (pageHoverCard == "providePersonInfoHintCard") ConfirmHintCard(
                        modifier = Modifier,
                        title = "完善个人信息",
                        hintText = "让信风为你呈现更贴合你的专属指引",
                        confirmClick = { pageHoverCard = "personInfoEditCard" },
                        cancelClick =  { if (pageHoverIndex.intValue == 0) pageHoverCard = "eastWindEnterCard" else pageHoverCard = ""; pageHoverIndex.intValue = -1 },
                        confirmText = "去填写",
                        cancelText = if (pageHoverIndex.intValue == 0) "跳过" else "取消",
                        cancelFirst = true
                    ) else if (pageHoverCard == "avatarPermissionRequestCard") ConfirmHintCard(
                        modifier = Modifier,
                        title = "修改头像",
                        hintText = "信风需要读取或修改您的照片、媒体内容和文件",
                        confirmClick = {
                            // 请求权限
                            toastCenter(context, "请授予存储权限以更换头像")
                            permissionRequestLauncher.launch(storagePermissions)
                            // 关闭浮层
                            pageHoverCard = ""
                        },
                        cancelClick = { pageHoverCard = "" },
                        confirmText = "好的",
                        cancelText = "取消",
                        cancelFirst = false
                    )
            }
        }

        // Sheet layer, opened when the edit card calls showBottomSelectSheet with a field name.
        // Tapping its dimmed backdrop closes only the sheet and leaves the edit card's draft
        // unchanged.
        if (bottomSelectField.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) {
                        // Only the sheet field is cleared, so the popup key still shows the edit
                        // card underneath.
                        bottomSelectField = ""
                    },
                contentAlignment = Alignment.BottomCenter
            ) {
                // Each confirm copies the draft, sets one field on the copy, assigns the copy and
                // closes the sheet. The state holder therefore receives a new object instead of
                // having the object it already holds changed in place. Text is 34.88 units for
                // gender and 28.88 for birth hours; items are 100 units tall, which is 50 dp at
                // factor 0.5.
                if (bottomSelectField == "Gender") BottomSelectSheet(
                    modifier = Modifier,
                    currentChoiceValue = personInfoEditCardData.gender,
                    choices = genderChoices,
                    textSize = (34.88 * density).sp,
                    itemSize = (100 * density).dp,
                    confirmClick = { value -> personInfoEditCardData.copy().let { newPersonInfoEditCardData ->
                        newPersonInfoEditCardData.gender = value
                        personInfoEditCardData = newPersonInfoEditCardData
                        // Closing the sheet in the same confirm brings the user straight back to
                        // the edit card, which now shows the chosen value.
                        bottomSelectField = ""
                    } },
                    cancelClick = { bottomSelectField = "" }
                ) else if (bottomSelectField == "Date") BottomDateSelectSheet(
                    modifier = Modifier,
                    dateStr = personInfoEditCardData.birthDate,
                    confirmClick = { value -> personInfoEditCardData.copy().let { newPersonInfoEditCardData ->
                        newPersonInfoEditCardData.birthDate = value
                        // The date sheet starts from the draft's birthDate string and writes its
                        // result back to that same field.
                        personInfoEditCardData = newPersonInfoEditCardData
                        bottomSelectField = ""
                    } },
                    cancelClick = { bottomSelectField = "" }
                ) else if (bottomSelectField == "BirthHour") BottomSelectSheet(
                    modifier = Modifier,
                    currentChoiceValue = personInfoEditCardData.birthHour,
                    choices = birthHourChoices,
                    textSize = (density * 28.88).sp,
                    itemSize = (100 * density).dp,
                    confirmClick = { value -> personInfoEditCardData.copy().let { newPersonInfoEditCardData ->
                        newPersonInfoEditCardData.birthHour = value
                        personInfoEditCardData = newPersonInfoEditCardData
                        bottomSelectField = ""
                    } },
                    cancelClick = { bottomSelectField = "" }
                )
            }
        }
    }
}

/**
 * Returns the current text of the holder. A read during composition subscribes the caller to later
 * changes, like any read of a state's value.
 */
internal fun MutableState<String>.readHomeChatInput(): String = value

// Refreshes the data and restores the home chat input whenever the screen resumes.
private fun DisposableEffectScope.observeResume(
    owner: LifecycleOwner,
    model: MainViewModel,
    homeChatInput: MutableState<String>
): DisposableEffectResult {
    // Unlike the observer inside MainScreen, this one calls model.refreshData on resume instead of
    // separate lunar-mood and version queries. Every other lifecycle event falls into the empty
    // branch.
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                model.refreshData()
                // Restores the draft from SystemUtil, which may have changed while the screen was
                // paused.
                homeChatInput.value = SystemUtil.homeChatInput
            }
            else -> {}
        }
    }
    owner.lifecycle.addObserver(observer)
    // Returns the onDispose result, so this has to be the final expression of a DisposableEffect
    // block. The removal stops the lifecycle from calling into a disposed composition.
    return onDispose {
        owner.lifecycle.removeObserver(observer)
    }
}

/**
 * Same plain read as readHomeChatInput. blur uses it to test whether a popup key is set.
 */
private fun MutableState<String>.readChatInput(): String = value

/**
 * Current value of the reload counter. onUserInfoUpdate increments it after a successful save.
 */
internal fun MutableIntState.readSwitchReload(): Int = intValue

/**
 * Current person-info draft held by the state.
 */
private fun MutableState<PersonInfoEditCardData>.readEditCardData(): PersonInfoEditCardData = value

/**
 * Reads the flag that marks unsaved edits. onUserInfoUpdate clears it after a successful save.
 */
private fun MutableState<Boolean>.isSomethingChanged(): Boolean = value

/**
 * Writes the unsaved-edits flag.
 */
private fun MutableState<Boolean>.setSomethingChanged(z: Boolean) {
    value = z
}

/**
 * Reads a dialog visibility flag.
 */
private fun MutableState<Boolean>.isDialogVisible(): Boolean = value

/**
 * Writes a dialog visibility flag.
 */
private fun MutableState<Boolean>.setDialogVisible(z: Boolean) {
    value = z
}

/**
 * Returns the text held by an input state.
 */
private fun MutableState<String>.readInputText(): String = value

// Opens the square crop screen for the picked image, if any.
private fun onImagePicked(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    uri: Uri?
) {
    // A null Uri means the picker closed without a choice, and nothing happens. Otherwise the crop
    // result later arrives in the callback of the launcher passed in, which in MainScreen is
    // appAvatarCropLauncher.
    if (uri != null) {
        // The crop screen is started through the given launcher, so its result returns to that
        // launcher's callback.
        launchCropImgActivity(context, launcher, CropImgActivityParameter(uri, true, 1, 1))
    }
}

// Starts the image picker only when every requested permission was granted.
private fun onPermissionsResult(
    launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    context: Context,
    permissions: Map<String, Boolean>
) {
    // all on an empty map is true, so an empty result also opens the picker. A single denial, such
    // as READ_MEDIA_IMAGES mapped to false, shows the not-granted toast instead.
    if (permissions.all { it.value }) {
        // ImageOnly limits the picker to images. The chosen Uri goes to onImagePicked through the
        // picker launcher's callback.
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    } else {
        // The toast is the only response. The permission card has already closed, so the user must
        // tap the avatar again to retry.
        toastCenter(context, "存储权限未授予")
    }
}

// Blurs the content behind an open popup; render effects need API 31.
private fun GraphicsLayerScope.blur(d: Double, showPopup: MutableState<String>) {
    // The key is read through readChatInput, so any non-empty popup key turns the blur on.
    if (Build.VERSION.SDK_INT >= 31 && showPopup.readChatInput().isNotEmpty()) {
        // The radius is in pixels and scales with the factor: 8 × 0.5 = 4 px on a 375 dp wide
        // screen, the same on both axes.
        val radius = (8 * d).toFloat()
        renderEffect = BlurEffect(radius, radius)
    }
}

/**
 * Confirm handler for the exchange code card. On success it shows a toast, refreshes the model
 * data and closes the popup. On failure it shows a toast and leaves the popup key as it was, so
 * the exchange card stays open.
 */
private fun onExchangeCode(model: MainViewModel, context: Context, showPopup: MutableState<String>, it: String) {
    model.consumeExchangeCode(
        it,
        {
            toastCenter(context, "兑换成功")
            // Refreshes the data before the popup closes, so the page seen after closing is the
            // refreshed one.
            model.refreshData()
            showPopup.value = ""
        },
        {
            toastCenter(context, "兑换失败")
        }
    )
}

/**
 * Saves user info through the model. On success it shows a toast, clears the unsaved-changes flag
 * and increments the reload counter, so any effect keyed on that counter runs again. On failure
 * the flag stays set and only the failure toast appears.
 */
private fun onUserInfoUpdate(
    model: MainViewModel,
    context: Context,
    somethingChanged: MutableState<Boolean>,
    switchReloadDiscoveryChatEnterActivity: MutableIntState,
    it: UpdateUserInfoReq
) {
    model.updateUserInfo(
        it,
        {
            toastCenter(context, "修改成功")
            somethingChanged.setSomethingChanged(false)
            switchReloadDiscoveryChatEnterActivity.intValue += 1
        },
        {
            toastCenter(context, "修改失败")
        }
    )
}

// The home draft travels as the default query; ChatViewModel clears the saved draft once it is sent.
private fun onOpenChatEnter(context: Context, homeChatInput: String) {
    // The draft is passed on as it is; this helper neither clears nor stores it.
    launchChatEnterActivity(
        context, ChatEnterActivityParameter("", homeChatInput)
    )
}

/**
 * The popup key is cleared before the activity starts, so the popup is already gone when the user
 * comes back.
 */
private fun onOpenLot(context: Context, showPopup: MutableState<String>) {
    showPopup.value = ""
    launchLotActivity(context)
}

// WindScreen: lays out the wind-page card, its titles, the four card types and the
// animated "read" button.
@Composable
fun WindScreen(
    viewModel: MainViewModel,
    user: User,
    setPageHoverCard: (String) -> Unit,
    setTargetFunctionIndex: (Int) -> Unit
) {
    // The page is one column: text bar, flexible space, the fixed-height main card, flexible
    // space, then a spacer as tall as the tab bar plus the bottom system bar. The two weight(1f)
    // spacers split the leftover height evenly, which keeps the card centred in the visible area.
    val context = LocalContext.current
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current

    val screenWidth = configuration.screenWidthDp
    val screenHeight = configuration.screenHeightDp

    // 缩放因子（基于750设计稿）
    val scaleFactor = screenWidth / 750.0

    // 顶部安全区域高度
    val topSafeAreaHeight = getTopBarHeight(context)
    // Together with the tab bar height, this sizes the closing spacer so the centred card clears
    // both bars.
    val bottomSafeAreaHeight = getBottomNavBarHeight(context)

    // 交互源
    val interactionSource = remember { MutableInteractionSource() }
    val coroutineScope = rememberCoroutineScope()

    val appTextBarHeight = getAppTextBarHeight()
    // The tab bar height is added to the bottom inset in the last spacer of the column.
    val tabBarHeight = getBottomTabBarHeight()

    // The background gradient runs from a warm tint at the top to white. An endY of positive
    // infinity stretches it over the full height of the Box.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFFFEFAEB),
                        Color(0xFFFFFFFF)
                    ),
                    startY = 0f,
                    endY = Float.POSITIVE_INFINITY
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // AppTextBar
            AppTextBar(context, Modifier, "信风", false, {})

            Spacer(modifier = Modifier.weight(1f))

            // The 20.93-unit corner radius is shared by the main card's border, its image clip,
            // its shadow and the button, so their outlines line up.
            val borderRadius = (scaleFactor * 20.93).dp

            // 定义阴影参数
            val shadowRadius = (6.98 * scaleFactor).dp
            // Shadow colour at 8% alpha. The offset equals the blur radius, so at factor 0.5 the
            // shadow blurs 3.49 dp and drops 3.49 dp straight down.
            val shadowColor = Color(0xFF513100).copy(alpha = 0.08f)
            val shadowOffset = DpOffset(0.dp, shadowRadius)

            // 定义阴影配置
            val shadowConfig = Modifier
                .width((122.09 * scaleFactor).dp)
                .height((272.09 * scaleFactor).dp)
                .shadowsPlus(
                    radius = shadowRadius,
                    color = shadowColor,
                    shape = RoundedCornerShape(borderRadius),
                    offset = shadowOffset
                )

            // 主卡片
            Box(
                modifier = Modifier
                    .width(getSectionWidth().dp)
                    .height((1210.47 * scaleFactor).dp)
                    .border(width = getBorderWidth().dp, color = Color(0xFFF0E1C9), shape = RoundedCornerShape(borderRadius))
                    .shadowsPlus(
                        radius = shadowRadius,
                        color = shadowColor,
                        shape = RoundedCornerShape(borderRadius),
                        offset = shadowOffset
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // 主卡片内容
                Image(
                    painter = painterResource(id = R.drawable.windpage_card_main2),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(borderRadius)),
                    contentScale = ContentScale.FillBounds
                )

                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Vertical spacing inside the card is a list of fixed design heights
                    // multiplied by scaleFactor. The card height is fixed at 1210.47 units, so
                    // longer text does not make the card grow.
                    Spacer(modifier = Modifier.height((66.28 * scaleFactor).dp))
                    // "北风签文解读"
                    Text(
                        text = "北风·签文解读",
                        fontSize = (41.86f * scaleFactor).sp,
                        fontFamily = KaiShu,
                        color = Color(0xFF482209),
                        letterSpacing = (41.86f * scaleFactor * 0.05).sp
                    )

                    Spacer(modifier = Modifier.height((60.47 * scaleFactor).dp))
                    // 命理信息
                    Box(
                        modifier = Modifier.height((49 * scaleFactor).dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Letter spacing is 5% of the font size: at factor 0.5 the 24.42-unit text
                        // is 12.21 sp with about 0.61 sp of spacing. Each line is centred in its
                        // own 49-unit box, so the line spacing does not depend on font metrics.
                        Text(
                            text = "命盘似星轨记录，述说古今之变",
                            fontSize = (24.42f * scaleFactor).sp,
                            fontFamily = PingFang,
                            color = Color(0xFF482209),
                            letterSpacing = (24.42f * scaleFactor * 0.05).sp
                        )
                    }

                    Box(
                        modifier = Modifier.height((49 * scaleFactor).dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "签辞乃先贤手笔，启迪当下之思",
                            fontSize = (24.42f * scaleFactor).sp,
                            fontFamily = PingFang,
                            color = Color(0xFF482209),
                            letterSpacing = (24.42f * scaleFactor * 0.05).sp
                        )
                    }

                    Spacer(modifier = Modifier.height((101.3 * scaleFactor).dp))
                    Text(
                        text = "四大签种类型",
                        fontSize = (27.91f * scaleFactor).sp,
                        fontFamily = KaiShu,
                        color = Color(0xFF482209),
                        letterSpacing = (0.05 * (27.91f * scaleFactor)).sp
                    )

                    Spacer(modifier = Modifier.height((31.7 * scaleFactor).dp))
                    // 签种类型卡片
                    Row(
                        modifier = Modifier.width((555.16 * scaleFactor).dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The one shadowConfig modifier is shared by all four images. Modifiers
                        // are immutable chains, so reusing it gives each card the same 122.09 ×
                        // 272.09 size and shadow. The four widths total 488.36 units in a
                        // 555.16-unit row, and SpaceBetween splits the remaining 66.8 into three
                        // gaps of about 22.27 units.
                        Image(painterResource(R.drawable.windpage_guanyin_card), contentDescription = null, modifier = shadowConfig, contentScale = ContentScale.FillBounds)
                        Image(painterResource(R.drawable.windpage_jp_card), contentDescription = null, modifier = shadowConfig, contentScale = ContentScale.FillBounds)
                        Image(painterResource(R.drawable.windpage_taro_card), contentDescription = null, modifier = shadowConfig, contentScale = ContentScale.FillBounds)
                        Image(painterResource(R.drawable.windpage_mbti_card), contentDescription = null, modifier = shadowConfig, contentScale = ContentScale.FillBounds)
                    }

                    Spacer(modifier = Modifier.height((89.12 * scaleFactor).dp))
                    Box(
                        modifier = Modifier.height((49 * scaleFactor).dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "北风会将古老的隐喻",
                            fontSize = (24.42f * scaleFactor).sp,
                            fontFamily = PingFang,
                            color = Color(0xFF482209),
                            letterSpacing = (24.42f * scaleFactor * 0.05).sp
                        )
                    }

                    Box(
                        modifier = Modifier.height((49 * scaleFactor).dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "翻译成您此刻能听懂的生命预言",
                            fontSize = (24.42f * scaleFactor).sp,
                            fontFamily = PingFang,
                            color = Color(0xFF482209),
                            letterSpacing = (24.42f * scaleFactor * 0.05).sp
                        )
                    }

                    Spacer(modifier = Modifier.height((46.88 * scaleFactor).dp))

                    // 按压状态与动画
                    val isPressed = remember { mutableStateOf(false) }
                    // Press feedback: while isPressed is true, the scale eases to 0.95 and a black
                    // overlay to 8% alpha, both over 200 ms.
                    val scale = animateFloatAsState(
                        targetValue = if (isPressed.value) 0.95f else 1f,
                        animationSpec = tween(durationMillis = 200),
                        label = "button_scale"
                    )
                    // The click handler returns early while isPressed is true. Only
                    // LaunchLotWithDelay clears that flag, so taps made in the meantime neither
                    // vibrate nor open the lot screen a second time.
                    val overlayAlpha = animateFloatAsState(
                        targetValue = if (isPressed.value) 0.08f else 0f,
                        animationSpec = tween(durationMillis = 200),
                        label = "overlay_alpha"
                    )

                    // 前往解读按钮
                    Box(
                        modifier = Modifier
                            .width((444.47 * scaleFactor).dp)
                            .height((76.74 * scaleFactor).dp)
                            .scale(scale.value)
                            .background(
                                color = Color(0xFF3D73C4),
                                shape = RoundedCornerShape(borderRadius)
                            )
                            .border(
                                width = getBorderWidth().dp,
                                color = Color(0xFF2255A1),
                                shape = RoundedCornerShape(borderRadius)
                            )
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null, // 禁用默认点击反馈
                                onClick = {
                                    if (isPressed.value) return@clickable
                                    // 手动触发点击反馈
                                    HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.HEAVY)
                                    isPressed.value = true
                                    // 跳转解读并恢复按钮状态
                                    coroutineScope.launch {
                                        // The button shrinks and darkens for 100 ms, then
                                        // LotActivity opens and the pressed state is cleared.
                                        LaunchLotWithDelay(context, isPressed)
                                    }
                                }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "前往解读",
                            fontSize = (31.4f * scaleFactor).sp,
                            fontFamily = KaiShu,
                            color = Color(0xFFFFFFFF),
                        )

                        // 按压效果（半透明黑色覆盖层）
                        if (overlayAlpha.value > 0f) {
                            // The overlay Box exists only while its alpha is above 0, so no extra
                            // layer is composed while the button is at rest. matchParentSize makes
                            // it cover the button without changing the button's measured size.
                            Box(
                                modifier = Modifier
                                    .matchParentSize()
                                    .background(
                                        color = Color.Black.copy(alpha = overlayAlpha.value)
                                    )
                            )
                        }
                    }
                }
            }

            // 使用 weight 让 Spacer 占据剩余空间
            Spacer(modifier = Modifier.weight(1f))
            // Reserves the height hidden by the bottom tab bar and the system navigation bar, so
            // the weighted spacers centre the card in the visible area.
            Spacer(
                modifier = Modifier.height(
                    (tabBarHeight + bottomSafeAreaHeight).dp
                )
            )
        }
    }
}

/**
 * Home tab: greeting and lunar lines from LunarMood, the good and bad items, the chat box whose
 * text is held by the caller, and seven topic cards, all in one vertical scroll. The opt-in is for
 * LocalOverscrollConfiguration, which is set to null to turn off the overscroll effect. When the
 * text field gains focus, the page scrolls so the chat box sits just above the keyboard; a tap
 * elsewhere clears focus.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun HomeScreen(
    viewModel: MainViewModel,
    user: User,
    lunarMood: LunarMood,
    chatQueryHintCards: List<ChatQueryHintCard>,
    homeChatInput: String,
    setHomeChatInput: (String) -> Unit
) {
    val context = LocalContext.current
    val density = LocalDensity.current

    // 获取屏幕信息
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // rpx converts design units to dp: one unit is screenWidthDp / 750, which is 0.5 dp on a 375
    // dp wide screen. The name rpx below holds the same value.
    val rpxUnit = screenWidthDp / 750.0

    // 安全区域高度
    val topSafeAreaHeight = getTopBarHeight(context)
    // The top inset is part of the focus-scroll calculation; the bottom inset pads the end of the
    // scroll.
    val bottomSafeAreaHeight = getBottomNavBarHeight(context)

    val interactionSource = remember { MutableInteractionSource() }
    // This scope resets the chat button's press state after its animation; scope below runs the
    // focus scroll.
    val coroutineScope = rememberCoroutineScope()

    // 公用组件的顶部栏高度与底部标签栏高度
    val topBarHeight = getAppTextBarHeight()
    val extraBottomSpace = getBottomTabBarHeight()

    // Tab bar height plus the bottom system bar height. It becomes the last spacer, so the end of
    // the scroll can rise above both.
    val totalBottomSpacerHeight = extraBottomSpace + bottomSafeAreaHeight

    // The focus handler scrolls this state programmatically with animateScrollTo.
    val scrollState = rememberScrollState()

    // 尺寸计算
    val rpx = rpxUnit

    // The avatar edge is 263.37 units, which is 131.685 dp at rpx 0.5.
    val feifeiAvatarSize = rpx * 263.37

    // Shared width of the good/bad row, the chat box and the topic list, so their edges line up.
    val contentWidth = rpx * 680.23

    // TextField 获得焦点
    var homeChatInputFocus by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // 聊天查询区在父布局中的 Y 坐标
    var inputBoxY by remember { mutableStateOf(0f) }

    // 键盘高度(dp)
    var keyboardHeightDp by remember { mutableStateOf(0.dp) }

    // 获取屏幕键盘高度
    val imeInsets = WindowInsets.ime.getBottom(density)

    // 焦点管理
    val focusManager = LocalFocusManager.current

    // 聊天查询区布局尺寸
    val chatInputBoxHeight = rpx * 397.67
    // Chat box sizes in design units: the box is 397.67 tall with an inner width of 596.51, the
    // field is 76.86 tall, and the go button is 251.53 × 76.91.
    val chatInputBoxInnerWidth = rpx * 596.51
    // At rpx 0.5 the text field is 270.345 dp wide inside a 298.255 dp pill.
    val chatInputTextFieldWidth = chatInputBoxInnerWidth - 55.82 * rpx  // 596.51 - 55.82
    // The pill's corner radius is half this height, so its ends are fully rounded.
    val chatInputTextFieldHeight = rpx * 76.86
    val chatGoButtonWidth = rpx * 251.53
    val chatGoButtonHeight = rpx * 76.91

    // 使用 LaunchedEffect 监听键盘高度变化并更新 keyboardHeightDp
    LaunchedEffect(imeInsets) {
        // imeInsets is a pixel count read during composition, so every keyboard frame that changes
        // it restarts this effect and stores the height in dp. At density 2, 600 px becomes 300
        // dp.
        keyboardHeightDp = with(density) { imeInsets.toDp() }
        Log.d("ChatKeyboard", "keyboardHeight: ${keyboardHeightDp.value}")
    }

    // The root Box handles taps that no child consumes and clears focus, which takes the caret out
    // of the chat field. A null indication means no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) { focusManager.clearFocus() },  // 使用 LocalFocusManager 清除焦点
        contentAlignment = Alignment.TopStart  // 左上对齐
    ) {
        // 1. 最底层：homepage_main (整个页面背景)
        Image(
            painter = painterResource(R.drawable.homepage_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // 2. 上层内容
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally  // 子元素水平居中
        ) {
            // TopAppBar - 使用抽离的组件
            AppTextBar(context, Modifier, "信风", false, {})

            // 垂直滚动 Column（占据剩余空间）
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                // weight(1f) gives the scrolling column exactly the height left under the text
                // bar, so verticalScroll has a bounded viewport to scroll within.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)  // 占据剩余高度
                        .verticalScroll(scrollState),
                    horizontalAlignment = Alignment.CenterHorizontally  // 子元素水平居中
                ) {
                    // 顶部间距：图片顶部距离（36.63rpx）
                    Spacer(modifier = Modifier.height((36.63 * rpx).dp))

                    // 图片区：home_feifei_avatar
                    // 直接使用 size 设置正方形尺寸
                    Image(
                        painter = painterResource(R.drawable.home_feifei_avatar),
                        contentDescription = null,
                        modifier = Modifier.size(feifeiAvatarSize.toFloat().dp),
                        contentScale = ContentScale.Crop
                    )

                    // 图片下方间距：（35.88rpx）
                    Spacer(modifier = Modifier.height((35.88f * rpx).dp))

                    // 文字大模块
                    // 问候语 + 昵称
                    Text(
                        text = "${lunarMood.dayPeriod}${user.nickname}",
                        color = CTP,
                        fontSize = (41.86f * rpx).sp,
                        fontFamily = KaiShu
                    )
                    // 文字大模块间距：（11.93rpx）
                    Spacer(modifier = Modifier.height((11.93f * rpx).dp))
                    // 今天是 {{lunarMood.weekDayCn}}，{{lunarMood.dateDay}}，农历{{lunarMood.lunarDay}}
                    Row(
                        modifier = Modifier.height((55.8f * rpx).dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The day line joins three LunarMood strings directly; no formatting
                        // happens here.
                        Text(
                            text = "今天是${lunarMood.weekDayCn}，${lunarMood.dateDay}，农历${lunarMood.lunarDay}",
                            color = CTP,
                            fontSize = (27.91f * rpx).sp,
                        )
                    }
                    // 当前时辰：{{lunarMood.lunarHour}}·{{lunarMood.lunarHourPoem.summaryWord}}
                    Row(
                        modifier = Modifier.height((55.8f * rpx).dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The hour line joins lunarHour and the hour poem's summary word with a
                        // middle dot.
                        Text(
                            text = "当前时辰：${lunarMood.lunarHour}·${lunarMood.lunarHourPoem.summaryWord}",
                            color = CTP,
                            fontSize = (27.91f * rpx).sp,
                        )
                    }
                    // {{lunarMood.lunarHourPoem.poem}}
                    Row(
                        modifier = Modifier.height((55.8f * rpx).dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = lunarMood.lunarHourPoem.poem,
                            color = CTP,
                            fontSize = (27.91f * rpx).sp,
                        )
                    }

                    // 宜忌模块（文字下方间距：20.18rpx）| 显示条件：good 或者 bad 至少有一个非空
                    if (lunarMood.good.isNotEmpty() || lunarMood.bad.isNotEmpty()) {
                        // The row appears only when at least one list has items. A side with no
                        // items keeps its 333.14-unit width as a spacer, so the other side stays
                        // in place. Two 333.14-unit boxes in a 680.23-unit row leave a 13.95-unit
                        // gap under SpaceBetween.
                        Spacer(modifier = Modifier.height((20.18f * rpx).dp))

                        // 宜忌容器 | 宜和忌并排显示
                        Row(
                            modifier = Modifier.width(contentWidth.toFloat().dp),
                            horizontalArrangement = Arrangement.SpaceBetween,  // 均匀分布
                            verticalAlignment = Alignment.Top  // 靠上对齐
                        ) {
                            // 宜模块 显示条件：good非空
                            if (lunarMood.good.isNotEmpty()) {
                                Box(
                                    modifier = Modifier
                                        .width((333.14f * rpx).dp)
                                        .height((216.28f * rpx).dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.good_bad_main),
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.FillBounds
                                    )
                                    // 宜模块左侧：41.86rpx
                                    Row(
                                        modifier = Modifier.fillMaxSize(),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The title column is 32 units wide with one character per
                                        // Text, so the four characters stack vertically. A
                                        // lineHeight equal to fontSize keeps them close together.
                                        Spacer(modifier = Modifier.width((41.86f * rpx).dp))

                                        // 宜模块标题
                                        Column(
                                            modifier = Modifier.width((32.0f * rpx).dp),
                                            verticalArrangement = Arrangement.Center,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            val yiTextColor = Color(0xFFB84A00)
                                            Text(
                                                text = "今",
                                                color = yiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                            Text(
                                                text = "日",
                                                color = yiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                            Text(
                                                text = "适",
                                                color = yiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                            Text(
                                                text = "宜",
                                                color = yiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                        }

                                        // 宜模块内容左侧间隔：81.11rpx
                                        Spacer(modifier = Modifier.width((81.11f * rpx).dp))

                                        // 宜模块内容
                                        Column(
                                            modifier = Modifier
                                                .height(
                                                    (139.65f * rpx).dp
                                                ),
                                            verticalArrangement = Arrangement.Center,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // 单个：垂直居中
                                            // 两个：一行一个，上下均分
                                            // 三个及以上：最多显示三个，顶部、中部、底部
                                            when (lunarMood.good.size) {
                                                // Layout by count inside the fixed 139.65-unit
                                                // column. One item sits centred between two equal
                                                // weighted spacers; two items get three equal
                                                // spacers. Three or more show only the first three,
                                                // with spacers only between them, so the first
                                                // touches the top and the third the bottom; a list
                                                // of five shows items 0, 1 and 2. Zero never reaches
                                                // here, because this box is composed only for a
                                                // non-empty list.
                                                1 -> {
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = lunarMood.good[0],
                                                        color = Color(0xFFB84A00),
                                                        fontSize = (27.91f * rpx).sp
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                }

                                                2 -> {
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = lunarMood.good[0],
                                                        color = Color(0xFFB84A00),
                                                        fontSize = (27.91f * rpx).sp
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = lunarMood.good[1],
                                                        color = Color(0xFFB84A00),
                                                        fontSize = (27.91f * rpx).sp
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                }

                                                else -> {
                                                    // 3个或更多
                                                    repeat(minOf(lunarMood.good.size, 3)) { index ->
                                                        Text(
                                                            text = lunarMood.good[index],
                                                            color = Color(0xFFB84A00),
                                                            fontSize = (27.91f * rpx).sp
                                                        )
                                                        // A spacer is added only between items: with three
                                                        // items, indexes 0 and 1 add one each and index 2
                                                        // adds none.
                                                        if (index < minOf(
                                                                lunarMood.good.size,
                                                                3
                                                            ) - 1
                                                        ) {
                                                            Spacer(modifier = Modifier.weight(1f))
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // 右侧占据剩余空间
                                        Spacer(modifier = Modifier.weight(1f))
                                    }
                                }
                            } else {
                                // 即使 good 为空，也预留空间
                                Spacer(modifier = Modifier.width((333.14f * rpx).dp))
                            }

                            // 忌模块（宜和忌左右间距：无）| 显示条件：bad非空
                            if (lunarMood.bad.isNotEmpty()) {
                                Box(
                                    modifier = Modifier
                                        .width((333.14f * rpx).dp)
                                        .height((216.28f * rpx).dp),
                                    contentAlignment = Alignment.TopStart
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.good_bad_main),
                                        contentDescription = null,
                                        modifier = Modifier.fillMaxSize(),
                                        contentScale = ContentScale.FillBounds
                                    )
                                    // 忌模块左侧：41.86rpx
                                    Row(
                                        modifier = Modifier.fillMaxSize(),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Spacer(modifier = Modifier.width((41.86f * rpx).dp))

                                        // 忌模块标题
                                        Column(
                                            modifier = Modifier.width((32.0f * rpx).dp),
                                            verticalArrangement = Arrangement.Center,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            val jiTextColor = Color(0xFF524E4B)
                                            Text(
                                                text = "今",
                                                color = jiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                            Text(
                                                text = "日",
                                                color = jiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                            Text(
                                                text = "不",
                                                color = jiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                            Text(
                                                text = "宜",
                                                color = jiTextColor,
                                                fontSize = (31.4f * rpx).sp,
                                                fontFamily = KaiShu,
                                                lineHeight = (31.4f * rpx).sp
                                            )
                                        }

                                        // 忌模块内容左侧间隔：81.11rpx
                                        Spacer(modifier = Modifier.width((81.11f * rpx).dp))

                                        // 忌模块内容
                                        Column(
                                            modifier = Modifier
                                                .height(
                                                    (139.65f * rpx).dp
                                                ),
                                            verticalArrangement = Arrangement.Center,
                                            horizontalAlignment = Alignment.Start
                                        ) {
                                            // 单个：垂直居中
                                            // 两个：一行一个，上下均分
                                            // 三个及以上：最多显示三个，顶部、中部、底部
                                            when (lunarMood.bad.size) {
                                                // Same counting rules as the good column, applied to
                                                // bad in its grey colour.
                                                1 -> {
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = lunarMood.bad[0],
                                                        color = Color(0xFF524E4B),
                                                        fontSize = (27.91f * rpx).sp
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                }

                                                2 -> {
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = lunarMood.bad[0],
                                                        color = Color(0xFF524E4B),
                                                        fontSize = (27.91f * rpx).sp
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                    Text(
                                                        text = lunarMood.bad[1],
                                                        color = Color(0xFF524E4B),
                                                        fontSize = (27.91f * rpx).sp
                                                    )
                                                    Spacer(modifier = Modifier.weight(1f))
                                                }

                                                else -> {
                                                    // 3个或更多
                                                    repeat(minOf(lunarMood.bad.size, 3)) { index ->
                                                        Text(
                                                            text = lunarMood.bad[index],
                                                            color = Color(0xFF524E4B),
                                                            fontSize = (27.91f * rpx).sp
                                                        )
                                                        if (index < minOf(
                                                                lunarMood.bad.size,
                                                                3
                                                            ) - 1
                                                        ) {
                                                            Spacer(modifier = Modifier.weight(1f))
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // 右侧占据剩余空间
                                        Spacer(modifier = Modifier.weight(1f))
                                    }
                                }
                            } else {
                                // 即使 bad 为空，也预留空间
                                Spacer(modifier = Modifier.width((333.14f * rpx).dp))
                            }

                        }
                    }

                    // 聊天查询间距：（28.23rpx）
                    Spacer(modifier = Modifier.height((28.23f * rpx).dp))

                    // 聊天查询区
                    Box(
                        modifier = Modifier
                            .width(contentWidth.toFloat().dp)
                            .height(chatInputBoxHeight.toFloat().dp)
                            .onGloballyPositioned { coordinates ->
                                inputBoxY = coordinates.positionInParent().y
                            }
                            .border(
                                width = getBorderWidth().dp,
                                color = Color(0xFFF0E1C9),
                                shape = RoundedCornerShape((20.93f * rpx).dp)
                            )
                            .shadowsPlus(
                                radius = rpx.dp * 20.93f,
                                color = Color(0xFF513100).copy(alpha = 0.08f),
                                shape = RoundedCornerShape((20.93f * rpx).dp),
                                offset = DpOffset(0.dp, (6.98 * rpx).dp)
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // inputBoxY is updated by onGloballyPositioned each time this box is
                        // placed. It is the box's top in pixels within the scrolling column's
                        // content, so it can be used directly as a scroll position. The background
                        // image is clipped to the same corners as the border.
                        Image(
                            painter = painterResource(R.drawable.chat_input_box_main),
                            contentDescription = null,
                            modifier = Modifier
                                .matchParentSize()
                                .clip(RoundedCornerShape((20.93f * rpx).dp)),
                            contentScale = ContentScale.FillBounds
                        )
                        // 聊天查询区内部
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // 聊天查询区上侧：34.88rpx
                            Spacer(modifier = Modifier.height((34.88f * rpx).dp))

                            // 第一行提问文字
                            Text(
                                text = "遇事不决 可问东风",
                                color = CTP,
                                fontSize = (34.88f * rpx).sp,
                                fontFamily = KaiShu
                            )

                            // 第一行提问文字下侧：20.93rpx
                            Spacer(modifier = Modifier.height((20.93f * rpx).dp))

                            // 第二行提问文字
                            Text(
                                text = "可以聊聊当下的烦恼",
                                color = Color(0xFF595959),
                                fontSize = (24.42f * rpx).sp,
                                fontFamily = PingFang,
                                lineHeight = (24.42f * rpx).sp
                            )
                            // 第二行提问文字下侧：2.62rpx
                            Spacer(modifier = Modifier.height((rpx * 2.619999999999999).dp))

                            // 第三行提问文字
                            Text(
                                text = "或看看命运的另一面",
                                color = Color(0xFF595959),
                                fontSize = (24.42f * rpx).sp,
                                fontFamily = PingFang,
                                lineHeight = (24.42f * rpx).sp
                            )

                            // 第三行提问文字下侧：20.93rpx
                            Spacer(modifier = Modifier.height((20.93f * rpx).dp))

                            // TextField 输入框
                            Box(
                                modifier = Modifier
                                    .width(chatInputBoxInnerWidth.toFloat().dp)
                                    .height(chatInputTextFieldHeight.toFloat().dp)
                                    .clip(
                                        RoundedCornerShape((chatInputTextFieldHeight / 2f).dp)
                                    )
                                    .border(
                                        width = getBorderWidth().dp,
                                        color = Color(0xFFEDCB94),
                                        shape = RoundedCornerShape((chatInputTextFieldHeight / 2f).dp)
                                    )
                                    .background(Color.White)
                                    .clickable { homeChatInputFocus = true },
                                contentAlignment = Alignment.Center
                            ) {
                                // CustomInput shows the value held by the caller. Each change goes
                                // to setHomeChatInput and is also stored with
                                // SystemUtil.saveHomeChatInput, which MainScreen reads back on
                                // resume. The wrapping Box's click only sets homeChatInputFocus;
                                // onFocusChanged tracks the field's actual focus.
                                CustomInput(
                                    modifier = Modifier
                                        .onFocusChanged { focusState ->  // 焦点变化时触发
                                            homeChatInputFocus = focusState.isFocused
                                            // Example: screenHeightDp 800, text bar 44, top inset
                                            // 24 and keyboard 300 give a visible height of 432 dp.
                                            // The box is 198.835 dp at rpx 0.5, so the target is
                                            // inputBoxY minus 233.165 dp, which is 466.33 px at
                                            // density 2. With inputBoxY at 1200 px the page
                                            // scrolls to 733 px; a negative result is clamped to
                                            // 0.
                                            if (homeChatInputFocus) {
                                                // 获得焦点时，将聊天查询区滚动到键盘上方
                                                scope.launch {
                                                    // 可见区域高度：屏幕高度减去顶部栏、顶部安全区与键盘高度
                                                    val visibleHeight = screenHeightDp - topBarHeight -
                                                            topSafeAreaHeight - keyboardHeightDp.value
                                                    // 让聊天查询区底部落在可见区域底部
                                                    val targetOffset = inputBoxY + with(density) {
                                                        (chatInputBoxHeight - visibleHeight).dp.toPx()
                                                    }
                                                    // A target beyond the end of the content stops at
                                                    // the scroll state's maximum, since the scroll
                                                    // cannot go past its range.
                                                    scrollState.animateScrollTo(
                                                        targetOffset.toInt().coerceAtLeast(0)
                                                    )
                                                }
                                            }
                                        }
                                        .height(chatInputTextFieldHeight.toFloat().dp),
                                    width = chatInputTextFieldWidth.toFloat().dp,
                                    value = homeChatInput,
                                    onValueChange = {
                                        setHomeChatInput(it)
                                        // 存储一下聊天文本
                                        SystemUtil.saveHomeChatInput(it)
                                    },
                                    placeholder = "有什么想问的？东风为你解答...",
                                    placeholderStyle = TextStyle(
                                        color = CTP,
                                        fontSize = (rpx * 27.91).sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = PingFang
                                    ),
                                    textStyle = TextStyle(
                                        color = Color(0xFF999999),
                                        fontSize = (rpx * 27.91).sp,
                                        fontWeight = FontWeight.Medium,
                                        fontFamily = PingFang
                                    ),
                                )
                            }
                            // 输入框下侧：23.56rpx
                            Spacer(modifier = Modifier.height((23.56f * rpx).dp))

                            // 跳转对话按钮

                            var pressed by remember { mutableStateOf(false) }
                            // Press animation toward a scale of 0.95 and an 8% overlay. The click
                            // sets pressed, opens the chat screen at once and clears pressed after
                            // 200 ms, the length of the tween, so the button shrinks and springs
                            // back as the new screen starts.
                            val buttonScale by animateFloatAsState(
                                targetValue = if (pressed) 0.95f else 1.0f,
                                animationSpec = tween(durationMillis = 200),
                                label = "button_scale"
                            )
                            val overlayAlpha by animateFloatAsState(
                                targetValue = if (pressed) 0.08f else 0.0f,
                                animationSpec = tween(durationMillis = 200),
                                label = "overlay_alpha"
                            )

                            // scale comes before clip, background and border in the chain, so all
                            // three shrink together when the button is pressed.
                            Box(
                                modifier = Modifier
                                    .width(chatGoButtonWidth.toFloat().dp)
                                    .height(chatGoButtonHeight.toFloat().dp)
                                    .scale(buttonScale)  // 应用缩放效果
                                    .clip(RoundedCornerShape((20.93f * rpx).dp))
                                    .background(Color(0xFF63A54F))
                                    .border(
                                        width = getBorderWidth().dp,
                                        color = Color(0xFFCBB797),
                                        shape = RoundedCornerShape((20.93f * rpx).dp)
                                    )
                                    .clickable {
                                        // 触发物理震动反馈 - 重度震动
                                        HapticFeedbackUtil.performHapticFeedback(
                                            context,
                                            HapticFeedbackUtil.ImpactStyle.HEAVY
                                        )
                                        // onOpenChatEnter gets the homeChatInput parameter from
                                        // this composition, which is the text shown in the field.
                                        pressed = true  // 按下时缩小
                                        // 按钮跳转对话
                                        onOpenChatEnter(context, homeChatInput)
                                        coroutineScope.launch {
                                            // 等待按下动画结束后恢复按钮
                                            delay(200)
                                            pressed = false
                                        }
                                    },
                                contentAlignment = Alignment.TopStart
                            ) {
                                // The label is centred with align; the Box's TopStart alignment
                                // applies to children that set no alignment, and the overlay fills
                                // the whole box anyway.
                                Text(
                                    text = "跳转对话",
                                    color = Color.White,
                                    fontSize = (27.91f * rpx).sp,
                                    fontFamily = KaiShu,
                                    modifier = Modifier.align(Alignment.Center)
                                )

                                // 黑色透明层
                                if (overlayAlpha > 0f) {
                                    // This overlay is composed only during the press animation and
                                    // is sized to the button by matchParentSize.
                                    Box(
                                        modifier = Modifier
                                            .matchParentSize()
                                            .background(
                                                Color.Black.copy(alpha = overlayAlpha)
                                            )
                                    )
                                }
                            }

                            // 占据剩余空间
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }

                    // 常见话题列表 chatQueryHintCards.size == 7
                    if (chatQueryHintCards.size == 7) {
                        // The topic section is drawn only when exactly seven cards arrived.
                        // Indexes 0 to 6 map to fixed drawables in groups of two, two, two and
                        // one, so any other count hides the section instead of indexing past the
                        // end of the list.
                        Column(
                            modifier = Modifier.width(contentWidth.toFloat().dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(modifier = Modifier.height((76.91f * rpx).dp))

                            // 常见话题标题
                            Text(
                                text = "常见话题",
                                color = CTP,
                                fontSize = (41.86f * rpx).sp,
                                fontFamily = KaiShu,
                                modifier = Modifier.fillMaxWidth()
                            )

                            // 标题下侧：41.63rpx
                            Spacer(modifier = Modifier.height((41.63f * rpx).dp))

                            // 第一个话题分类标题 情感关系
                            Text(
                                text = "情感关系",
                                color = Color.Black,
                                fontSize = (31.5f * rpx).sp,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier.fillMaxWidth()
                            )
                            // 分类标题下侧：27.42rpx
                            Spacer(modifier = Modifier.height((27.42f * rpx).dp))

                            // 卡片1
                            ChatQueryHintCardBox(
                                chatQueryHintCards[0], R.drawable.chat_hint_card1
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }

                            // 卡片1下侧：21.28rpx
                            Spacer(modifier = Modifier.height((21.28f * rpx).dp))

                            // 卡片2
                            ChatQueryHintCardBox(
                                chatQueryHintCards[1], R.drawable.chat_hint_card2
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }

                            // 第二个话题分类标题上侧：41.63rpx
                            Spacer(modifier = Modifier.height((41.63f * rpx).dp))

                            // 第二个话题分类标题 学业&事业
                            Text(
                                text = "学业&事业",
                                color = Color.Black,
                                fontSize = (31.5f * rpx).sp,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier.fillMaxWidth()
                            )
                            // 分类标题下侧：27.42rpx
                            Spacer(modifier = Modifier.height((27.42f * rpx).dp))

                            // 卡片3
                            ChatQueryHintCardBox(
                                chatQueryHintCards[2], R.drawable.chat_hint_card3
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }
                            // 卡片3下侧：21.28rpx
                            Spacer(modifier = Modifier.height((21.28f * rpx).dp))

                            // 卡片4
                            ChatQueryHintCardBox(
                                chatQueryHintCards[3], R.drawable.chat_hint_card4
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }

                            // 第三个话题分类标题上侧：41.63rpx
                            Spacer(modifier = Modifier.height((41.63f * rpx).dp))

                            // 第三个话题分类标题 家庭&健康
                            Text(
                                text = "家庭&健康",
                                color = Color.Black,
                                fontSize = (31.5f * rpx).sp,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier.fillMaxWidth()
                            )
                            // 分类标题下侧：27.42rpx
                            Spacer(modifier = Modifier.height((27.42f * rpx).dp))

                            // 卡片5
                            ChatQueryHintCardBox(
                                chatQueryHintCards[4], R.drawable.chat_hint_card5
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }
                            // 卡片5下侧：21.28rpx
                            Spacer(modifier = Modifier.height((21.28f * rpx).dp))

                            // 卡片6
                            ChatQueryHintCardBox(
                                chatQueryHintCards[5], R.drawable.chat_hint_card6
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }

                            // 第四个话题分类标题上侧：41.63rpx
                            Spacer(modifier = Modifier.height((41.63f * rpx).dp))

                            // 第四个话题分类标题 运势
                            Text(
                                text = "运势",
                                color = Color.Black,
                                fontSize = (31.5f * rpx).sp,
                                fontWeight = FontWeight.Medium,
                                modifier = Modifier.fillMaxWidth()
                            )
                            // 分类标题下侧：27.42rpx
                            Spacer(modifier = Modifier.height((27.42f * rpx).dp))

                            // 卡片7
                            ChatQueryHintCardBox(
                                chatQueryHintCards[6], R.drawable.chat_hint_card7
                            ) {
                                // 点击后清除焦点
                                focusManager.clearFocus()
                            }
                        }
                    }

                    // 常见话题列表下侧：36.63rpx
                    Spacer(modifier = Modifier.height((36.63 * rpx).dp))

                    // 补齐移动端底部标签栏与安全区的遮挡高度
                    Spacer(modifier = Modifier.height(totalBottomSpacerHeight.dp))
                }
            } // CompositionLocalProvider 结束
        }
    }
}

// Profile page: user header card, numerology panel and the operation grid.
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PersonScreen(
    viewModel: MainViewModel,
    user: User,
    setPageHoverCard: (String) -> Unit,
    pickAvatar: () -> Unit,
) {
    // Profile tab. A tap on the avatar goes through requestAvatarPermissions, which either calls
    // pickAvatar or asks the host to show the permission card. The numerology panel offers the
    // edit card while the user has no numerology data. The operation grid starts other activities
    // or opens the edit card through setPageHoverCard, and the north-wind downgrade flag changes
    // the balance strip.
    val context = LocalContext.current
    val screenWidth = LocalConfiguration.current.screenWidthDp
    val screenHeightDp: Int = LocalConfiguration.current.screenHeightDp
    val figmaDesignWidth = 750.0
    //以横坐标为缩放标准
    val scale = screenWidth / figmaDesignWidth

    getTopBarHeight(context)
    getBottomNavBarHeight(context)
    val interactionSource = remember { MutableInteractionSource() }
    val clickAvatarNotScale = 122.09
    // At scale 0.5 the avatar is 61.045 dp. A corner radius of half that size makes the Surface a
    // circle.
    val clickAvatarSize = clickAvatarNotScale * scale
    val clickAvatarSizeDp = clickAvatarSize.dp
    // Same platform split as in MainScreen: READ_MEDIA_IMAGES on API 33 and later,
    // READ_EXTERNAL_STORAGE before that. This function only checks the permissions; the request is
    // made by MainScreen's permission card.
    val pickerLauncherPermissions: Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    // Read from SystemUtil.appConfig during composition. When it is true, the strip drops the lot
    // balance and moves the remaining balance to the left.
    val isNeedDowngradeNorthWind =
        SystemUtil.appConfig.flowFunctionOpenConfig.isCurrentBrandNeedDowngradeNorthWind()

    // Shared styling for the three cards: 21-unit gaps, 27.91-unit corners, and a faint black
    // shadow blurred by 6.98 units and dropped by 3.49.
    val sectionSpacing = (21 * scale).dp
    val cornerRadius = (27.91 * scale).dp
    val cardShape = RoundedCornerShape(cornerRadius)
    val blurRadius = (6.98 * scale).dp
    val shadowColor = Color.Black.copy(alpha = 0.04f)
    val shadowOffset = DpOffset(0.dp, (3.49 * scale).dp)
    val textSize = (27.91 * scale).sp
    val textColor = Color(0xFF986D50)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFFFF9F0)),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AppTextBar(context, Modifier, "信风", false, {})
            Spacer(modifier = Modifier.height(sectionSpacing))

            // 用户信息卡片
            val cardHeight = 261.93 * scale
            // The header card is 261.93 units tall. The white upper part takes 191.86 and the
            // tinted balance strip gets the remaining 70.07, which is 95.93 dp and 35.035 dp at
            // scale 0.5.
            val aboveHeight = 191.86 * scale // 上半区域高度
            val below = cardHeight - aboveHeight // 下半区域高度
            // The shadow sits on the outer Box while the inner Column does the clipping, so the
            // rounded clip does not cut off the shadow.
            Box(
                modifier = Modifier
                    .width(getSectionWidth().dp)
                    .height(cardHeight.dp)
                    .shadowsPlus(
                        radius = blurRadius,
                        color = shadowColor,
                        shape = cardShape,
                        offset = shadowOffset
                    )
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(cornerRadius))
                ) {
                    Row(
                        modifier = Modifier
                            .width(getSectionWidth().dp)
                            .height(aboveHeight.dp)
                            .background(Color.White),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Spacer(modifier = Modifier.width((34.88 * scale).dp))
                        // A separate interaction source with no indication, so tapping the avatar
                        // shows no ripple.
                        val avatarInteractionSource = remember { MutableInteractionSource() }
                        Surface(
                            modifier = Modifier
                                .size(clickAvatarSizeDp)
                                .clickable(
                                    interactionSource = avatarInteractionSource,
                                    indication = null
                                ) {
                                    // pickAvatar runs when the permissions are granted or the
                                    // check is skipped. Otherwise setPageHoverCard receives the
                                    // permission card's key.
                                    requestAvatarPermissions(
                                        pickerLauncherPermissions,
                                        pickAvatar,
                                        setPageHoverCard,
                                        context
                                    )
                                },
                            shape = RoundedCornerShape(clickAvatarSizeDp / 2)
                        ) {
                            // Glide loads user.avatar into the circle; FillBounds stretches an
                            // image that is not square.
                            GlideImage(
                                model = user.avatar,
                                contentDescription = null,
                                modifier = Modifier.size(clickAvatarSizeDp),
                                contentScale = ContentScale.FillBounds
                            )
                        }
                        // The gap between avatar and text reuses the corner radius value of 27.91
                        // units.
                        Spacer(modifier = Modifier.width(cornerRadius))
                        Column(
                            modifier = Modifier
                        )
                        {
                            Row(
                                modifier = Modifier,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                MembershipLevelLabel(
                                    modifier = Modifier,
                                    membershipInfo = user.membershipInfo,
                                    scale = 0.8414012738853505
                                )
                                Spacer(modifier = Modifier.width((12.91 * scale).dp))
                                // The expiry text appears only for a level other than MemberNormal
                                // that has a non-empty expiration date. It shows the user's
                                // formatted expiration date with a suffix.
                                if (user.membershipInfo.memberLevel != "MemberNormal" && user.membershipInfo.expirationDate.isNotEmpty()) {
                                    Text(
                                        text = user.getMembershipExpirationDate() + "到期",
                                        color = textColor,
                                        fontSize = (26.42 * scale).sp,
                                        fontFamily = ShuTi
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height((12.91 * scale).dp))
                            Text(
                                text = user.nickname,
                                color = CTP,
                                fontSize = (41.86 * scale).sp,
                                fontFamily = KaiShu
                            )
                        }
                        Spacer(modifier = Modifier.weight(1f))
                    }
                    Row(
                        modifier = Modifier
                            .width(getSectionWidth().dp)
                            .height(below.dp)
                            .background(Color(0xFFFFF0D6)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With the downgrade, the strip shows only the Fengling balance, 52.33
                        // units from the left edge. Otherwise both balances are centred, with a
                        // divider one border wide and as tall as the strip between them, 52.33
                        // units from each.
                        if (isNeedDowngradeNorthWind) {
                            Spacer(modifier = Modifier.width((52.33 * scale).dp))
                            Text(
                                text = "可用风翎：${user.getCurrentBalance("Fengling")}",
                                color = textColor,
                                fontSize = textSize,
                                fontFamily = KaiShu
                            )
                            Spacer(modifier = Modifier.weight(1f))
                        } else {
                            Spacer(modifier = Modifier.weight(1f))
                            Text(
                                text = "可用风翎：${user.getCurrentBalance("Fengling")}",
                                color = textColor,
                                fontSize = textSize,
                                fontFamily = KaiShu
                            )
                            Spacer(modifier = Modifier.width((52.33 * scale).dp))
                            Box(
                                modifier = Modifier
                                    .width(getBorderWidth().dp)
                                    .height(below.dp)
                                    .background(Color(0xFFF0E1C9))
                            )
                            Spacer(modifier = Modifier.width((52.33 * scale).dp))
                            Text(
                                text = "北风解读次数：${user.getCurrentBalance("Lot")}",
                                color = textColor,
                                fontSize = textSize,
                                fontFamily = KaiShu
                            )
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(sectionSpacing))

            // 八字命盘卡片
            val numerologyCardHeight = 453.49 * scale
            Box(
                modifier = Modifier
                    .width(getSectionWidth().dp)
                    .height(numerologyCardHeight.dp)
            ) {
                Image(
                    painter = painterResource(R.drawable.numerology_panel_main),
                    contentDescription = null,
                    modifier = Modifier
                        .width(getSectionWidth().dp)
                        .height(numerologyCardHeight.dp)
                        .clip(RoundedCornerShape(cornerRadius))
                        .shadowsPlus(
                            radius = blurRadius,
                            color = shadowColor,
                            shape = RoundedCornerShape(cornerRadius),
                            offset = shadowOffset
                        ),
                    contentScale = ContentScale.FillBounds
                )
                // Without numerology data, a centred button offers to open the edit card. Its
                // click checks the string again before it writes the key.
                if (user.numerologyDataStr.isEmpty()) {
                    val buttonCorner = (13.95 * scale).dp
                    Box(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .width((335.72 * scale).dp)
                            .height((69.86 * scale).dp)
                            .background(
                                Color(0xFFFFFBF3),
                                shape = RoundedCornerShape(buttonCorner)
                            )
                            .border(
                                getBorderWidth().dp,
                                Color(0xFFE2CB99),
                                shape = RoundedCornerShape(buttonCorner)
                            )
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                if (user.numerologyDataStr.isEmpty()) {
                                    // Opens the same edit card as the grid's info-edit item.
                                    setPageHoverCard("personInfoEditCard")
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "完善个人信息",
                            color = CTP,
                            fontSize = textSize,
                            fontFamily = KaiShu
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .width(getSectionWidth().dp)
                        .height(numerologyCardHeight.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height((38.885 * scale).dp))
                    // 624.42 units equals NumerologyItem's 76-unit label column plus its
                    // 548.42-unit value column, so the heading lines up with the rows.
                    val numerologyWidth = 624.42 * scale
                    Text(
                        text = "八字命盘",
                        modifier = Modifier.width(numerologyWidth.dp),
                        color = CTP,
                        fontSize = textSize,
                        fontFamily = KaiShu,
                        lineHeight = textSize
                    )
                    Spacer(modifier = Modifier.height((13.86 * scale).dp))
                    Column(
                        modifier = Modifier.width(numerologyWidth.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Rows are listed only when numerology data exists. The Gregorian row
                        // appends lunarBirthHour to the birth date, and the naYinFiveElements row
                        // appends fiveElementsBalance.
                        if (user.numerologyDataStr.isNotEmpty()) {
                            NumerologyItem(
                                "公历:",
                                user.numerologyData.gregorianBirthDate + user.numerologyData.lunarBirthHour
                            )
                            NumerologyItem("农历:", user.numerologyData.lunarBirthDate)
                            NumerologyItem("干支:", user.numerologyData.stemsAndBranches)
                            NumerologyItem("五行:", user.numerologyData.fiveElements)
                            NumerologyItem(
                                "纳音:",
                                user.numerologyData.naYinFiveElements + " 五行平衡: " + user.numerologyData.fiveElementsBalance
                            )
                            NumerologyItem("命局:", user.numerologyData.fateSituation)
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height((20.56 * scale).dp))

            // 功能操作卡片
            val operationCardHeight = 425.58 * scale
            // Grid of two rows, each holding three 112-unit items in a 548.95-unit row.
            // SpaceBetween splits the remaining 212.95 units into two gaps of 106.475. The
            // 328.02-unit Column also uses SpaceBetween, which places the two rows at its top and
            // bottom, and the whole grid is moved up 12 units.
            val operationWidth = 548.95 * scale
            Box(
                modifier = Modifier
                    .width(getSectionWidth().dp)
                    .height(operationCardHeight.dp)
                    .clip(RoundedCornerShape(cornerRadius)),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.function_panel_main),
                    contentDescription = null,
                    modifier = Modifier
                        .width(getSectionWidth().dp)
                        .height(operationCardHeight.dp)
                        .shadowsPlus(
                            radius = blurRadius,
                            color = shadowColor,
                            shape = RoundedCornerShape(cornerRadius),
                            offset = shadowOffset
                        ),
                    contentScale = ContentScale.FillBounds,
                )
                Column(
                    modifier = Modifier
                        .width(operationWidth.dp)
                        .height((328.02 * scale).dp)
                        .offset(y = (-12 * scale).dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    Row(
                        modifier = Modifier.width(operationWidth.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Most items start an activity with the context. The info-edit item
                        // instead opens the edit card through the host's popup key, and the
                        // membership item passes its own text colour.
                        PersonOperationItem(
                            R.drawable.op_history_icon,
                            "听风记录",
                            onClick = { launchRecordHistoryActivity(context) }
                        )
                        PersonOperationItem(
                            R.drawable.op_buy_icon,
                            "信风会员",
                            Color(0xFFFAC03B),
                            onClick = { launchBuyActivity(context) }
                        )
                        PersonOperationItem(
                            R.drawable.op_info_edit_icon,
                            "信息修改",
                            onClick = { setPageHoverCard("personInfoEditCard") }
                        )
                    }
                    Row(
                        modifier = Modifier.width(operationWidth.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        PersonOperationItem(
                            R.drawable.op_opinion_icon,
                            "问题反馈",
                            onClick = { launchOpinionSubmitActivity(context) }
                        )
                        PersonOperationItem(
                            R.drawable.op_about_icon,
                            "关于",
                            onClick = { launchAboutActivity(context) }
                        )
                        PersonOperationItem(
                            R.drawable.op_exchange_icon,
                            "邀请好友",
                            onClick = { launchExchangeCodeActivity(context) }
                        )
                    }
                }
            }
        }
    }
}

// Permission check for the avatar picker, and the numerology and person item composables.

// On Huawei devices the avatar picker is only opened once every permission is granted;
// otherwise the permission request card is shown first.
private fun requestAvatarPermissions(
    permissions: Array<String>,
    onGranted: () -> Unit,
    onMissing: (String) -> Unit,
    context: Context
) {
    // The brand is lower-cased with Locale.ROOT, so the result does not depend on the device
    // language. contains matches any brand string that includes the substring.
    val brand = Build.BRAND?.lowercase(Locale.ROOT) ?: ""
    if (brand.contains("huawei")) {
        // checkSelfPermission is asked for each entry. all on an empty array is true, so an empty
        // list goes straight to onGranted.
        val allGranted = permissions.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        }
        // The key passed to onMissing is the one MainScreen's popup chain maps to the avatar
        // permission card, whose confirm sends the system permission request.
        if (allGranted) onGranted() else onMissing("avatarPermissionRequestCard")
    } else {
        // Every other brand skips the check and calls onGranted directly.
        onGranted()
    }
}

/**
 * One label/value row of the numerology panel. The label column is 76 units wide and the value
 * column 548.42, both in a 23.82-unit font with a 35.9-unit line height, so a wrapped value stays
 * beside its label. Alignment.Top keeps the label on the value's first line, and rows are 4 units
 * apart.
 */
@Composable
fun NumerologyItem(title: String, text: String) {
    // Sizes are scaled from a 750-unit-wide design.
    val scale = LocalConfiguration.current.screenWidthDp / 750.0

    Row(
        modifier = Modifier.padding(bottom = (4 * scale).dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            modifier = Modifier.width((76 * scale).dp),
            text = title,
            fontSize = (23.82 * scale).sp,
            fontFamily = ShuTi,
            color = CTP,
            lineHeight = (35.9 * scale).sp
        )
        Text(
            modifier = Modifier.width((548.42 * scale).dp),
            text = text,
            fontSize = (23.82 * scale).sp,
            fontFamily = ShuTi,
            color = CTP,
            lineHeight = (35.9 * scale).sp
        )
    }
}

/**
 * Icon-and-caption cell of the profile grid, 112 by 136.16 units. An 87.21-unit icon sits at the
 * top, then a weighted spacer, then the caption, so every caption sits at the bottom of an
 * equal-sized cell. textColor defaults to CTP, and clicks run onClick with no ripple.
 */
@Composable
fun PersonOperationItem(
    imageRes: Int,
    text: String,
    textColor: Color = CTP,
    onClick: () -> Unit
) {
    val scale = LocalConfiguration.current.screenWidthDp / 750.0
    // remember keeps one interaction source per cell across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // Zero alpha hides an empty cell while it keeps its slot in the SpaceBetween row, so the other
    // cells do not shift.
    Column(
        modifier = Modifier
            .width((112 * scale).dp)
            .height((136.16 * scale).dp)
            // An item without text is kept in the layout but hidden.
            .graphicsLayer(alpha = if (text.isEmpty()) 0f else 1f)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = null,
            modifier = Modifier.size((87.21 * scale).dp),
            contentScale = ContentScale.FillBounds
        )
        // The weighted spacer pushes the caption to the bottom of the 136.16-unit cell.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = text,
            fontSize = (24.91 * scale).sp,
            fontFamily = ShuTi,
            color = textColor,
            lineHeight = (34.9 * scale).sp
        )
    }
}
