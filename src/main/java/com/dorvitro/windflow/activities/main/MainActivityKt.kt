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

fun launchMainActivity(context: Context) {
    context.startActivity(createMainActivityIntent(context))
}

fun createMainActivityIntent(context: Context): Intent {
    return Intent(context, MainActivity::class.java).apply {
        // CLEAR_TASK together with NEW_TASK drops every activity in the existing task, so
        // MainActivity becomes its only screen and Back cannot return to earlier screens. NEW_TASK
        // also lets this start from a non-Activity context.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }
}

@Composable
fun MainScreen(model: MainViewModel = viewModel(), onPersonInfoEditCardVisibilityChanged: (Boolean) -> Unit = {}) {
    val context = LocalContext.current
    // Scale factor for a 750-unit-wide design. On a 375dp screen it is 0.5, so a 34.88 design size
    // becomes 17.44.
    val density = LocalConfiguration.current.screenWidthDp / 750.0
    val interactionSource = remember { MutableInteractionSource() }
    val coroutineScope = rememberCoroutineScope()
    val userState by model.user.collectAsState()
    val lunarMoodState by model.lunarMood.collectAsState()
    val chatQueryHintCardsState by model.chatQueryHintCards.collectAsState()
    val appNewVersionState by model.appNewVersion.collectAsState()
    val memoStateByUserLunarMoodAndChatQueryHintCards by remember(userState, lunarMoodState, chatQueryHintCardsState) { derivedStateOf { Triple(userState, lunarMoodState, chatQueryHintCardsState) } }
    val memoStateByUser by remember(userState) { derivedStateOf { userState } }
    var pendingHoverCard by remember { mutableStateOf("") }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so the observer is registered once for the life of this composition and
    // removed on dispose. Adding it replays lifecycle events up to the current state, so the lunar
    // and update checks also run on the first resume.
    DisposableEffect(Unit) {
        val observer = LifecycleEventObserver {
            source, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                // 日月更替检查
                model.checkLunar()
                // 版本检测
                model.appCheckUpdate(
                    onSuccess = {
                        val appNewVersion = it
                        if (appNewVersion.newVerUpdate == 2) {
                            // Only newVerUpdate == 2 queues the version card, and it is stored as
                            // pending, not shown. mainScreenContent receives it and decides when
                            // it becomes the page hover card.
                            pendingHoverCard = "appNewVersionHintCard"
                        }
                    },
                    onError = { msg -> Log.e("检查版本", msg) }
                )
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    val navController = rememberNavController()

    var pageHoverCard by remember { mutableStateOf("") }
    // -1 means no pending flow. When it is 0, finishing or skipping the profile prompt or edit
    // card goes on to eastWindEnterCard instead of closing. Both paths reset it to -1.
    val pageHoverIndex = remember { mutableIntStateOf(-1) }
    // Seeded from userState only on first composition. Later user changes reach it only through
    // the model callback or the edit card and bottom sheets.
    var personInfoEditCardData by remember { mutableStateOf(userState.personInfoEditCardData) }

    // 页面悬浮卡片回调
    LaunchedEffect(true) {
        model.setPageHoverCard = {
            hoverCard ->
            pageHoverCard = hoverCard
        }

        // 更新个人信息编辑卡片数据回调
        model.setUpdatePersonInfoEditCardData = {
            data -> personInfoEditCardData = data
        }
    }

    var pageHoverBgOpacityValueTrigger by remember { mutableStateOf(false) }
    // The 125ms duration matches the delay before the wind card's entrance starts.
    val pageHoverBgOpacityValue by animateFloatAsState(targetValue = if (pageHoverBgOpacityValueTrigger) 1f else 0f, tween(
        durationMillis = 125, easing = LinearEasing), label = "pageHoverBgOpacityValue")

    var windEnterCardAnimationValueTrigger by remember { mutableStateOf(false) }
    val windEnterCardAnimationValue by animateFloatAsState(targetValue = if (windEnterCardAnimationValueTrigger) 1f else 0f, tween(
        durationMillis = 300, easing = LinearEasing), label = "windEnterCardAnimationValue")

    var bottomSelectField by remember { mutableStateOf("") }
    // Reports on every card change whether the edit card is showing, so the host can react, for
    // example to Back.
    LaunchedEffect(pageHoverCard) {
      onPersonInfoEditCardVisibilityChanged(pageHoverCard == "personInfoEditCard")
    }

    // 头像裁剪结果回调，上传并更新头像
    val appAvatarCropLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            Log.d("Edit Result", result.resultCode.toString())
            // A missing intent or missing "PAGE_RESULT_PARAMETER" Uri ends the callback silently
            // with no toast. Only a RESULT_OK crop reaches the upload.
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data ?: return@rememberLauncherForActivityResult
                @Suppress("DEPRECATION")
                val resultUri = data.getParcelableExtra<Uri>("PAGE_RESULT_PARAMETER") ?: return@rememberLauncherForActivityResult
                Log.d("AvatarCrop", "Uri: $resultUri")
                // The upload runs inside this result callback, and its outcome is checked before
                // the avatar URL is sent to the model.
                val ossResult = OssManager.getInstance().putObjectFromUri(context, resultUri, AccountUtil.user)
                if (ossResult.success) {
                    model.updateUserAvatar(ossResult.accessUrl, { toastCenter(context, "更新成功") }, { Log.e("MainActivity", "updateUserAvatar failed") })
                } else {
                    toastCenter(context, "更新失败")
                }
            }
        }

    // 页面悬浮卡片内相册
    val appAlbumPickLauncher = rememberLauncherForActivityResult(contract = ActivityResultContracts.PickVisualMedia(),onResult = { uri: Uri? ->
        if (uri != null) {
            // A null Uri means nothing was picked. A picked image always goes through cropping
            // before upload.
            appAvatarCropLauncher.launch(UcropActivity.createIntent(context, uri))
        }
    })

    // 权限请求回调
    val permissionRequestLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
        // 检查所有权限是否已被授予
        val allGranted = permissions.all { it.value }

        // Every requested permission must be granted. An empty result map also counts as granted,
        // since all() is true on an empty collection.
        if (allGranted) {
            // 通知 PhotoPicker 选图
            appAlbumPickLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        } else {
            // 处理权限被拒绝的情况
            toastCenter(context, "请授予存储权限以更换头像")
        }
    }
    // From Android 13 (TIRAMISU) image access uses READ_MEDIA_IMAGES; older versions need
    // READ_EXTERNAL_STORAGE.
    val storagePermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    // 处理页面悬浮卡片淡入动画和东南西北风入卡片入场动画
    LaunchedEffect(pageHoverCard) {
        // The delay(10) lets the overlay first draw with its scrim at 0 alpha, so the fade runs
        // from 0. The card waits 125ms, the scrim fade's duration, before sliding in. Any other
        // card resets both triggers, so the next wind card animates from 0 again.
        if (listOf("eastWindEnterCard", "northWindEnterCard", "southWindEnterCard", "westWindEnterCard").contains(pageHoverCard)) {
            delay(10)
            pageHoverBgOpacityValueTrigger = true
            delay(125)
            windEnterCardAnimationValueTrigger = true
        } else {
            pageHoverBgOpacityValueTrigger = false
            windEnterCardAnimationValueTrigger = false
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Calculate transformation values

                    this.alpha = if (pageHoverCard.isNotEmpty()) {
                        // The page behind an open card is dimmed, shrunk, tilted and shifted by
                        // amounts scaled with density. At density 0.5: alpha 0.8, scale 0.975,
                        // rotation -7.5 degrees, translation -22.5px in x and 12.5px in y.
                        // graphicsLayer translations are in pixels, not dp.
                        1 - (0.4f * density.toFloat())
                    } else {
                        1f
                    }
                    val scale = if (pageHoverCard.isNotEmpty()) {
                        1f - (0.05f * density.toFloat())
                    } else {
                        1f
                    }
                    this.scaleX = scale
                    this.scaleY = scale
                    this.rotationZ = if (pageHoverCard.isNotEmpty()) {
                        -15f * density.toFloat()
                    } else {
                        0f
                    }
                    this.translationX = if (pageHoverCard.isNotEmpty()) {
                        -45f * density.toFloat()
                    } else {
                        0f
                    }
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
                pendingHoverCard,
                pageHoverCard,
                pageHoverIndex
            )
        )

        // The scrim is 0.4 black. For wind cards it is multiplied by the fade value, so it fades
        // in; other cards get it at once.
        if (pageHoverCard.isNotEmpty()) {
            // If the version card is requested while appNewVersionState is null, no branch matches
            // and only the scrim is drawn.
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
                            // The edit card ignores scrim taps so that unsaved input is only
                            // dropped through its own cancel. Every other card closes.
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
                        onConfirm = { model.exchangeCode(context,it, { pageHoverCard = "" }, { pageHoverCard = "" }) },
                        onOpenCodeAcquireLink = { pageHoverCard = "" }
                    ) else if (pageHoverCard == "personInfoEditCard") PersonInfoEditCard(
                        modifier = Modifier,
                        personInfo = personInfoEditCardData,
                        setUpdatePersonInfoEditCardData = {data -> personInfoEditCardData = data},
                        onBottomSelectSheetOpen = { field -> bottomSelectField = field },
                        onConfirm = { updateUserInfoReq -> model.updateUserInfo(context, updateUserInfoReq, { model.updatePersonInfoEditCardData {data -> pageHoverCard = "" }}, onSuccess = {user -> if (pageHoverIndex.intValue == 0) pageHoverCard = "eastWindEnterCard" else pageHoverCard = ""; pageHoverIndex.intValue = -1 }) },
                        onCancel = { pageHoverCard = "" }
                    ) else if (listOf("eastWindEnterCard", "northWindEnterCard", "southWindEnterCard", "westWindEnterCard").contains(pageHoverCard)) {
                        // The wind card fades in and slides right into place. At density 0.5 it
                        // starts 17.44dp left of centre and reaches 0 when the animation value is
                        // 1.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .alpha(windEnterCardAnimationValue)
                                .offset(x = (-34.88 * density * (1 - windEnterCardAnimationValue)).dp, y = 0.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // The east and north actions always close the overlay. The
                            // release-to-do flag only adds the toast.
                            if (pageHoverCard == "eastWindEnterCard") HomeWindEnterCard(
                                modifier = Modifier,
                                windTitle = "东风·鹿鸣涧",
                                windSubTitle = "东风随春归，发我枝上花",
                                windSubTitleSource = "——唐·李白《落日忆山中》",
                                windDesc = "灵鹿衔春而至，踏风传音解惑。迷局随风而散，花影香远见真。",
                                cardHint = SystemUtil.appConfig.flowFunctionOpenConfig.eastWindCardHint,
                                backgroundImg = R.drawable.wind_enter_east_bg_card,
                                actionText = SystemUtil.appConfig.flowFunctionOpenConfig.eastOpen,
                                onAction = {
                                    if (SystemUtil.appConfig.flowFunctionOpenConfig.eastReleaseToDo) {
                                        toastCenter(context, "开发中...")
                                        pageHoverCard = ""
                                    } else {
                                        pageHoverCard = ""
                                    }
                                }
                            ) else if (pageHoverCard == "northWindEnterCard") HomeWindEnterCard(
                                modifier = Modifier,
                                windTitle = "北风·璇玑签",
                                windSubTitle = "北风散作花，巧丽世无种",
                                windSubTitleSource = "——宋·王安石《和冲卿雪诗并示持国》",
                                windDesc = "玄霜凝签，轮转天机。凛风虽劲，一签破雾见吉。",
                                cardHint = SystemUtil.appConfig.flowFunctionOpenConfig.northWindCardHint,
                                backgroundImg = R.drawable.wind_enter_north_bg_card,
                                actionText = SystemUtil.appConfig.flowFunctionOpenConfig.northOpen,
                                onAction = {
                                    if (SystemUtil.appConfig.flowFunctionOpenConfig.northReleaseToDo) {
                                        toastCenter(context, "开发中...")
                                        pageHoverCard = ""
                                    } else {
                                        pageHoverCard = ""
                                    }
                                }
                            ) else if (pageHoverCard == "southWindEnterCard") HomeWindEnterCard(
                                modifier = Modifier,
                                windTitle = "南风·合璧台",
                                windSubTitle = "南风知我意，吹梦到西洲",
                                windSubTitleSource = "——南北朝·佚名《西洲曲》",
                                windDesc = "星盘交辉，灵犀共鸣。南风起时，缘自随云至。",
                                cardHint = SystemUtil.appConfig.flowFunctionOpenConfig.southWindCardHint,
                                backgroundImg = R.drawable.wind_enter_south_bg_card,
                                actionText = SystemUtil.appConfig.flowFunctionOpenConfig.southOpen,
                                onAction = {
                                    pageHoverCard = ""
                                }
                            ) else if (pageHoverCard == "westWindEnterCard") HomeWindEnterCard(
                                modifier = Modifier,
                                windTitle = "西风·琳琅集",
                                windSubTitle = "西风酒旗市，细雨菊花天",
                                windSubTitleSource = "——宋·欧阳修《秋怀》",
                                windDesc = "晶石列案，香绕云屏。西风拂市，灵物待缘取之。",
                                cardHint = SystemUtil.appConfig.flowFunctionOpenConfig.westWindCardHint,
                                backgroundImg = R.drawable.wind_enter_west_bg_card,
                                actionText = SystemUtil.appConfig.flowFunctionOpenConfig.westOpen,
                                onAction = {
                                    pageHoverCard = ""
                                }
                            )
                        }
                    } else if (pageHoverCard == "providePersonInfoHintCard") ConfirmHintCard(
                        modifier = Modifier,
                        title = "完善个人信息",
                        subTitle = "让信风为你呈现更贴合你的专属指引",
                        onConfirm = { pageHoverCard = "personInfoEditCard" },
                        onCancel =  { if (pageHoverIndex.intValue == 0) pageHoverCard = "eastWindEnterCard" else pageHoverCard = ""; pageHoverIndex.intValue = -1 },
                        confirmText = "去填写",
                        cancelText = if (pageHoverIndex.intValue == 0) "跳过" else "取消",
                        true
                    ) else if (pageHoverCard == "avatarPermissionRequestCard") ConfirmHintCard(
                        modifier = Modifier,
                        title = "修改头像",
                        subTitle = "信风需要读取或修改您的照片、媒体内容和文件",
                        onConfirm = {
                            // 请求权限
                            toastCenter(context, "请授予存储权限以更换头像")
                            permissionRequestLauncher.launch(storagePermissions)
                            // 关闭浮层
                            pageHoverCard = ""
                        },
                        onCancel = { pageHoverCard = "" },
                        confirmText = "好的",
                        cancelText = "取消",
                        false
                    )
            }
        }

        // Drawn after the hover overlay so the picker sits above the edit card. Tapping its scrim
        // closes it without changing the edit data.
        if (bottomSelectField.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.4f))
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                    ) {
                        bottomSelectField = ""
                    },
                contentAlignment = Alignment.BottomCenter
            ) {
                // A copy is changed and then assigned so the state holder gets a different value.
                // Changing the held object in place would leave the stored reference equal and
                // readers would not recompose.
                if (bottomSelectField == "Gender") BottomSelectSheet(
                    modifier = Modifier,
                    selectedOption = personInfoEditCardData.gender,
                    options = genderChoices,
                    fontSize = (34.88 * density).sp,
                    verticalPadding = (100 * density).dp,
                    onConfirm = { value -> personInfoEditCardData.copy().let { newPersonInfoEditCardData ->
                        newPersonInfoEditCardData.gender = value
                        personInfoEditCardData = newPersonInfoEditCardData
                        bottomSelectField = ""
                    } },
                    onCancel = { bottomSelectField = "" }
                ) else if (bottomSelectField == "Date") BottomDateSelectSheet(
                    modifier = Modifier,
                    selectedDate = personInfoEditCardData.birthDate,
                    onConfirm = { value -> personInfoEditCardData.copy().let { newPersonInfoEditCardData ->
                        newPersonInfoEditCardData.birthDate = value
                        personInfoEditCardData = newPersonInfoEditCardData
                        bottomSelectField = ""
                    } },
                    onCancel = { bottomSelectField = "" }
                ) else if (bottomSelectField == "BirthHour") BottomSelectSheet(
                    modifier = Modifier,
                    selectedOption = personInfoEditCardData.birthHour,
                    options = birthHourChoices,
                    fontSize = (density * 28.88).sp,
                    verticalPadding = (100 * density).dp,
                    onConfirm = { value -> personInfoEditCardData.copy().let { newPersonInfoEditCardData ->
                        newPersonInfoEditCardData.birthHour = value
                        personInfoEditCardData = newPersonInfoEditCardData
                        bottomSelectField = ""
                    } },
                    onCancel = { bottomSelectField = "" }
                )
            }
        }
    }
}
