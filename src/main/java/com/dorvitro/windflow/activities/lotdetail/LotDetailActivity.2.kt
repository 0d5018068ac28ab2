package com.dorvitro.windflow.activities.lotdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dorvitro.windflow.R
import com.dorvitro.windflow.components.AppTextBar
import com.dorvitro.windflow.components.LotConfirmHintCard
import com.dorvitro.windflow.core.model.lot.LotRecord
import com.dorvitro.windflow.ui.theme.getAppTextBarHeight
import com.dorvitro.windflow.ui.theme.getBottomNavBarHeight
import com.dorvitro.windflow.ui.theme.getTopBarHeight
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Launch helpers and the main composable of the lot detail screen: it lays out the lot card,
// its flip and fade animations, the move buttons and the confirm dialog.
fun launchLotDetailActivity(context: Context, parameter: LotDetailActivityParameter) { context.startActivity(createLotDetailActivityIntent(context, parameter)) }

/**
 * The extra is stored under the plain key "PAGE_PARAMETER", so the screen reading it back must use
 * the same key.
 */
fun createLotDetailActivityIntent(context: Context, parameter: LotDetailActivityParameter): Intent {
    val intent = Intent(context, LotDetailActivity::class.java)
    intent.putExtra("PAGE_PARAMETER", parameter)
    return intent
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LotDetailScreen(parameter: LotDetailActivityParameter, model: LotDetailViewModel = viewModel()) {
    val context = LocalContext.current
    val config = LocalConfiguration.current
    val screenWidth = config.screenWidthDp
    val screenHeight = config.screenHeightDp
    // Layout sizes are given for a 750-unit wide design
    val densityRatio = (screenWidth.toDouble() / 750.0)
    val topBarHeight = getTopBarHeight(context)
    val bottomNavHeight = getBottomNavBarHeight(context)
    val interactionSource = remember { MutableInteractionSource() }
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    val lotRecordState = model.lotRecord.collectAsState()
    val lotCategoryBg = LotRecord.getLotCategoryBg(parameter.lotCategory)
    val appTextBarHeight = getAppTextBarHeight()
    val cardWidth = densityRatio * 499.331
    val cardHeight = densityRatio * 701.9175
    val taroCardWidth = densityRatio * 198.84
    val taroCardHeight = densityRatio * 298.26
    val taroRowWidth = densityRatio * 666.28
    val lotContentWidth = densityRatio * 680.23
    val lotContentHeight = densityRatio * 1008.14

    // This is half the vertical space left around the lot content, minus the top bar, the text bar
    // and a 55.81-unit gap. For example, with a 375 dp wide screen the ratio is 0.5,
    // lotContentHeight is 504.07 and on an 800 dp tall screen the first term is 147.965. The
    // result turns negative on short screens.
    val lotCardLiftHeight = (screenHeight.toDouble() - lotContentHeight) / 2.0 - (topBarHeight + appTextBarHeight + 55.81 * densityRatio)

    val moveButtonTopGap = densityRatio * 1014.53

    val dialogKey = remember { mutableStateOf("") }
    // The animation status values handled here are "waiting", "init", "initLeave",
    // "lotCardAppear", "taroLotCardScaleReserve", "lotCardScaleReserve", "guanyinSuccessMove" and
    // "showResult".
    val animationStatus = remember { mutableStateOf("waiting") }
    val lotMoveAvailable = remember { mutableStateOf(false) }
    val redrawFlag = remember { mutableStateOf(false) }
    val guanyinSuccess = remember { mutableStateOf(false) }
    val guanyinFail = remember { mutableStateOf(false) }
    val lotResultText = remember { mutableStateOf("需连续掷出3次圣杯，此签才算是灵签") }
    val moveCount = remember { mutableIntStateOf(0) }

    // Any other category gets an empty label and file name, and resource id 0.
    val enterAnimationLabel = when (parameter.lotCategory) { "Jp" -> "灵签"; "Mbti" -> "福缘签"; "Taro" -> "牌谕"; "Guanyin" -> "灵签"; else -> "" }
    val enterAnimationUrl = when (parameter.lotCategory) { "Jp" -> "jp-enter.json"; "Mbti" -> "mbti-enter.json"; "Taro" -> "taro-enter.json"; "Guanyin" -> "guanyin-enter-v2.json"; else -> "" }
    val cardAnimationUrl = when (parameter.lotCategory) { "Jp" -> R.drawable.jp_card_animation; "Mbti" -> R.drawable.mbti_card_animation; "Taro" -> R.drawable.taro_card_animation; "Guanyin" -> R.drawable.guanyin_card_animation; else -> 0 }
    val animationDelay = when (parameter.lotCategory) { "Guanyin" -> 100; "Jp" -> 0; else -> 200 }

    // This goes from 0 to 1 once the status is "initLeave", and the enter animation is drawn at 1
    // minus this value, so it fades out over 400 ms.
    val animEnterOpacity = animateFloatAsState(
        targetValue = if (readAnimationStatus(animationStatus) == "initLeave") 1.0f else 0.0f,
        animationSpec = tween(400, easing = FastOutSlowInEasing), label = "enterAnimationOpacity"
    )

    val lotCardAppearAlphaAndScaleTrigger = remember { mutableStateOf(false) }
    val animLotCardAppearState = animateFloatAsState(
        if (readLotCardAppear(lotCardAppearAlphaAndScaleTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "lotCardAppearAlphaAndScale"
    )
    val lotCardFlipTrigger = remember { mutableStateOf(false) }
    // Taro rests at 0.5 instead of 0, so its large card flips only the second half, from the
    // edge-on point to 1.
    val animLotCardFlipState = animateFloatAsState(
        if (readLotCardFlip(lotCardFlipTrigger)) 1.0f else if (parameter.lotCategory == "Taro") 0.5f else 0.0f,
        animationSpec = tween(500, easing = FastOutSlowInEasing), label = "lotCardFlip"
    )
    val lotWaitingBoxOpacityTrigger = remember { mutableStateOf(false) }
    val animLotWaitingBoxOpacityState = animateFloatAsState(
        if (readLotWaitingBox(lotWaitingBoxOpacityTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "lotWaitingBoxOpacity"
    )
    val guanyinLotAnimationTrigger = remember { mutableStateOf(false) }
    val animGuanyinLotOpacityState = animateFloatAsState(
        if (readGuanyinLotAnimation(guanyinLotAnimationTrigger)) 1.0f else 0.0f,
        animationSpec = tween(200, easing = FastOutSlowInEasing), label = "guanyinLotAnimationOpacity"
    )
    val lotMoveButtonOpacityTrigger = remember { mutableStateOf(false) }
    val animLotMoveButtonState = animateFloatAsState(
        if (readLotMoveButton(lotMoveButtonOpacityTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "lotMoveButtonOpacity"
    )
    val taroLotCard1AppearAlphaAndScaleTrigger = remember { mutableStateOf(false) }
    val animTaroLotCard1AppearState = animateFloatAsState(
        if (readTaroCard1(taroLotCard1AppearAlphaAndScaleTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "taroLotCard1AppearAlphaAndScale"
    )
    val taroLotCard2AppearAlphaAndScaleTrigger = remember { mutableStateOf(false) }
    val animTaroLotCard2AppearState = animateFloatAsState(
        if (readTaroCard2(taroLotCard2AppearAlphaAndScaleTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "taroLotCard2AppearAlphaAndScale"
    )
    val taroLotCard3AppearAlphaAndScaleTrigger = remember { mutableStateOf(false) }
    val animTaroLotCard3AppearState = animateFloatAsState(
        if (readTaroCard3(taroLotCard3AppearAlphaAndScaleTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "taroLotCard3AppearAlphaAndScale"
    )
    val taroLotCardFlipTrigger = remember { mutableStateOf(false) }
    val animTaroLotCardFlipState = animateFloatAsState(
        if (readTaroCardFlip(taroLotCardFlipTrigger)) 1.0f else 0.0f,
        animationSpec = tween(250, easing = FastOutSlowInEasing), label = "taroLotCardFlip"
    )

    // This runs once when the screen enters composition: after the category's delay it starts the
    // "init" stage and fades in the move buttons.
    LaunchedEffect(Unit) {
        delay(animationDelay.toLong())
        writeAnimationStatus(animationStatus, "init")
        setLotMoveButtonTrigger(lotMoveButtonOpacityTrigger, true)
    }

    // Steps the card animation forward each time the animation status changes
    val animStatus = readAnimationStatus(animationStatus)
    // Keyed on the status, so every status write cancels this block and restarts it with the new
    // value. Each branch therefore writes the status only as its last step.
    LaunchedEffect(animStatus) {
        when (readAnimationStatus(animationStatus)) {
            "initLeave" -> {}
            "lotCardAppear" -> {
                setLotCardAppearTrigger(lotCardAppearAlphaAndScaleTrigger, true)
                // Taro does not wait for the record here; its three cards appear through the move
                // button, and the effect on the third card carries on from there.
                if (parameter.lotCategory == "Taro") {
                    setLotMoveAvailable(lotMoveAvailable, true)
                } else {
                    delay(250)
                    setLotWaitingBoxOpacity(lotWaitingBoxOpacityTrigger, true)
                    // This covers the 250 ms waiting-box fade plus a 400 ms hold before polling
                    // starts.
                    delay(250 + 400)
                    // This polls every 100 ms with no limit. It ends only when the record can be
                    // displayed, or when the effect is cancelled by a status change or by leaving
                    // composition.
                    while (true) {
                        val record = readLotRecord(lotRecordState)
                        if (record != null && record.canDisplay()) {
                            delay(100)
                            break
                        }
                        delay(100)
                    }
                    writeAnimationStatus(animationStatus, "lotCardScaleReserve")
                }
            }
            "lotCardScaleReserve" -> {
                setLotCardFlip(lotCardFlipTrigger, true)
                // Taro waits 250 ms and the others wait 500 ms before the result shows.
                delay(if (parameter.lotCategory == "Taro") 250 else 500)
                writeAnimationStatus(animationStatus, "showResult")
            }
            "taroLotCardScaleReserve" -> {
                delay(100)
                // The small tarot cards turn from 0 to -90 degrees, so they end edge-on where the
                // large card's Taro flip begins at 0.5.
                setTaroCardFlip(taroLotCardFlipTrigger, true)
                delay(250)
                writeAnimationStatus(animationStatus, "lotCardScaleReserve")
            }
            else -> {}
        }
    }

    // Once the third tarot card has appeared, wait for the record and move on to the flip
    LaunchedEffect(readTaroCard3(taroLotCard3AppearAlphaAndScaleTrigger)) {
        if (readTaroCard3(taroLotCard3AppearAlphaAndScaleTrigger)) {
            // This is the 250 ms appear tween of the third card plus 100 ms.
            delay(250 + 100)
            setLotWaitingBoxOpacity(lotWaitingBoxOpacityTrigger, true)
            delay(250 + 400)
            while (true) {
                val record = readLotRecord(lotRecordState)
                if (record != null && record.canDisplay()) {
                    writeAnimationStatus(animationStatus, "lotCardScaleReserve")
                    break
                }
                delay(100)
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Image(painter = painterResource(lotCategoryBg), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)

        val currentRecord = readLotRecord(lotRecordState)
        // An existing id shows the body at once, while an empty id waits until the animation
        // reaches "showResult".
        if (currentRecord != null && currentRecord.canDisplay() && (parameter.id.isNotEmpty() || readAnimationStatus(animationStatus) == "showResult")) {
            // Providing null removes the overscroll effect from the scrolling body.
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                LotDetailBody(scrollState = scrollState, topBarHeight = topBarHeight, appTextBarHeight = appTextBarHeight, d = densityRatio, lotRecordState = lotRecordState, model = model, context = context, dialogKey = dialogKey)
            }
        }

        // The draw animations and move buttons exist only when the id is empty.
        if (parameter.id.isEmpty()) {
            val currentStatus = readAnimationStatus(animationStatus)
            if (currentStatus == "init" || currentStatus == "initLeave") {
                // Guanyin's enter animation plays at 0.8 speed, and the other categories play at
                // 1.0.
                val enterScale = if (parameter.lotCategory == "Guanyin") 0.8f else 1.0f
                LotFullScreenAnimation(animationFileName = enterAnimationUrl, onAnimationEnd = { initLeaveClick(coroutineScope, animationStatus, 400, parameter, lotMoveAvailable) }, animationSpeed = enterScale, modifier = if (readAnimationStatus(animationStatus) == "initLeave") Modifier.alpha(1.0f - readEnterAlpha(animEnterOpacity)) else Modifier)
            } else if (currentStatus == "lotCardAppear" || currentStatus == "taroLotCardScaleReserve" || currentStatus == "guanyinSuccessMove" || currentStatus == "lotCardScaleReserve") {
                val isAppearOrReserve = currentStatus == "lotCardAppear" || currentStatus == "taroLotCardScaleReserve" || currentStatus == "guanyinSuccessMove"
                if (!isAppearOrReserve) {
                    val flipProgress = readLotCardFlipProgress(animLotCardFlipState)
                    // Up to the halfway point the front image turns from 0 to -90 degrees; for
                    // example, progress 0.25 gives -45 degrees. After that the card back takes its
                    // place.
                    if (flipProgress <= 0.5f && parameter.lotCategory != "Taro") {
                        Image(painter = painterResource(cardAnimationUrl), contentDescription = null, modifier = Modifier.align(Alignment.Center).width(Dp(cardWidth.toFloat())).height(Dp(cardHeight.toFloat())).graphicsLayer { rotationY = (flipProgress * (-180.0f)) }, contentScale = ContentScale.FillBounds)
                    } else {
                        // The lift only starts after the halfway point. For example, progress 0.75
                        // gives an offset of -(0.25 × 2 × lift), which is half the lift upward,
                        // and progress 1 gives the full lift.
                        Image(painter = painterResource(R.drawable.lot_card_bg), contentDescription = null, modifier = Modifier.align(Alignment.Center).width(Dp(cardWidth.toFloat())).height(Dp(cardHeight.toFloat())).graphicsLayer { lotCardFlipLayer(lotContentWidth, cardWidth, lotContentHeight, cardHeight, animLotCardFlipState, this) }.offset(y = (-(maxOf(flipProgress - 0.5, 0.0) * (lotCardLiftHeight * 2.0))).dp), contentScale = ContentScale.FillBounds)
                    }
                } else {
                    if (parameter.lotCategory == "Taro") {
                        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.width(Dp(taroRowWidth.toFloat())), horizontalArrangement = Arrangement.SpaceBetween) {
                            val card1Opacity = readTaroCard1Alpha(animTaroLotCard1AppearState)
                            val card2Opacity = readTaroCard2Alpha(animTaroLotCard2AppearState)
                            val card3Opacity = readTaroCard3Alpha(animTaroLotCard3AppearState)
                            val flipProgress = readTaroCardFlipProgress(animTaroLotCardFlipState)

                            // Alpha and scale share one value, so each card grows from nothing
                            // while it fades in.
                            Image(painter = painterResource(cardAnimationUrl), contentDescription = null, modifier = Modifier.width(Dp(taroCardWidth.toFloat())).height(Dp(taroCardHeight.toFloat())).alpha(card1Opacity).scale(card1Opacity).graphicsLayer { rotationY = flipProgress * (-90.0f) }, contentScale = ContentScale.FillBounds)
                            Image(painter = painterResource(cardAnimationUrl), contentDescription = null, modifier = Modifier.width(Dp(taroCardWidth.toFloat())).height(Dp(taroCardHeight.toFloat())).alpha(card2Opacity).scale(card2Opacity).graphicsLayer { rotationY = flipProgress * (-90.0f) }, contentScale = ContentScale.FillBounds)
                            Image(painter = painterResource(cardAnimationUrl), contentDescription = null, modifier = Modifier.width(Dp(taroCardWidth.toFloat())).height(Dp(taroCardHeight.toFloat())).alpha(card3Opacity).scale(card3Opacity).graphicsLayer { rotationY = flipProgress * (-90.0f) }, contentScale = ContentScale.FillBounds)
                        }
                    } else if (parameter.lotCategory == "Guanyin" && currentStatus == "guanyinSuccessMove") {
                        if (readGuanyinSuccess(guanyinSuccess)) {
                            LotFullScreenAnimation(animationFileName = "guanyin-lot-success.json", onAnimationEnd = { guanyinSuccessEnd(coroutineScope, guanyinLotAnimationTrigger, moveCount, lotMoveButtonOpacityTrigger, animationStatus, 200, 100, lotResultText, lotMoveAvailable, guanyinSuccess) }, animationSpeed = 1.0f, modifier = Modifier.alpha(1.0f - readGuanyinLotOpacity(animGuanyinLotOpacityState)))
                        } else if (readGuanyinFail(guanyinFail)) {
                            LotFullScreenAnimation(animationFileName = "guanyin-lot-fail.json", onAnimationEnd = { guanyinFailEnd(coroutineScope, guanyinLotAnimationTrigger, 200, 100, lotResultText, redrawFlag, lotMoveAvailable, animationStatus, guanyinFail) }, animationSpeed = 1.0f, modifier = Modifier.alpha(1.0f - readGuanyinLotOpacity(animGuanyinLotOpacityState)))
                        }
                    } else {
                        Image(painter = painterResource(cardAnimationUrl), contentDescription = null, modifier = Modifier.align(Alignment.Center).width(Dp(cardWidth.toFloat())).height(Dp(cardHeight.toFloat())).alpha(readLotCardScale(animLotCardAppearState)).scale(readLotCardScale(animLotCardAppearState)), contentScale = ContentScale.FillBounds)
                    }
                    if (readAnimationStatus(animationStatus) == "lotCardAppear") {
                        LotWaitingBox(modifier = Modifier.alpha(readLotWaitingBoxAlpha(animLotWaitingBoxOpacityState)), parameter.lotCategory)
                    }
                }
            }

            if (parameter.lotCategory == "Guanyin") {
                Column(modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter), horizontalAlignment = Alignment.CenterHorizontally) {
                    Spacer(modifier = Modifier.height(Dp((topBarHeight + topBarHeight + appTextBarHeight + moveButtonTopGap).toFloat())))
                    // The button label switches to the redraw text while redrawFlag is set.
                    LotMoveButtonGroup(progress = readLotMoveButtonOpacity(animLotMoveButtonState), title = readLotResultText(lotResultText), buttonText = if (readRedrawFlag(redrawFlag)) "重新抽签" else "掷圣杯", onClick = { lotMoveGuanyinClick(context, coroutineScope, lotMoveAvailable, 0.928318, redrawFlag, animationStatus, lotResultText, guanyinSuccess, moveCount, guanyinFail) })
                }
            } else if (parameter.lotCategory == "Taro") {
                Column(modifier = Modifier.fillMaxWidth().align(Alignment.TopCenter), horizontalAlignment = Alignment.CenterHorizontally) {
                    Spacer(modifier = Modifier.height(Dp((topBarHeight + topBarHeight + appTextBarHeight + moveButtonTopGap).toFloat())))
                    LotMoveButtonGroup(progress = readLotMoveButtonOpacity(animLotMoveButtonState), title = "请抽取3张塔罗牌", buttonText = "抽牌", onClick = { lotMoveTaroClick(context, coroutineScope, lotMoveAvailable, taroLotCard1AppearAlphaAndScaleTrigger, 250, 100, taroLotCard2AppearAlphaAndScaleTrigger, taroLotCard3AppearAlphaAndScaleTrigger, lotMoveButtonOpacityTrigger) })
                }
            }
        }

        // The cast requires the composable to be hosted in an Activity; any other context throws
        // ClassCastException here.
        AppTextBar(context, Modifier.align(Alignment.TopCenter), "北风", true, { (context as Activity).finish() }, Color.Transparent, lotCategoryBg)

        if (readDialogKey(dialogKey).isNotEmpty()) {
            // Tapping the dim backdrop clears the dialog key, which closes the dialog, and no
            // ripple is shown because the indication is null.
            Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.4f)).clickable(interactionSource = interactionSource, indication = null) { writeDialogKey(dialogKey, "") }, contentAlignment = Alignment.Center) {
                if (readDialogKey(dialogKey) == "lotDownloadConfirmCard") {
                    LotConfirmHintCard(Modifier, "是否确认下载$enterAnimationLabel", "图片将会保存到相册", {
                        model.saveLotCardImg()
                        // The save is launched only if the URL is non-empty right after
                        // saveLotCardImg returns.
                        if (model.lotCardImgUrl.isNotEmpty()) {
                            // viewModelScope is tied to the ViewModel, not to this composition, so
                            // closing the dialog does not cancel the save.
                            model.viewModelScope.launch { lotDetailSaveCard(context, dialogKey) }
                        }
                    }, { writeDialogKey(dialogKey, "") }, "确认", "取消")
                }
            }
        }
    }
}
