/*
 * Connects a lot-drawing screen's Compose state to its animation routines and builds three small
 * pieces of that screen's UI. Click and animation-end handlers read flags through thin accessors,
 * write status strings such as "initLeave" or "lotCardAppear", and then launch suspending routines
 * like lotAnimationStart or guanyinLotHint in the caller's CoroutineScope. All state lives in
 * MutableState or MutableIntState holders owned by the caller and passed in, so the same holder
 * must be passed wherever one flag is meant. The composables size their content against a 750-wide
 * design scaled to the current screen width.
 */
package com.dorvitro.windflow.activities.lotdetail

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dorvitro.windflow.R
import com.dorvitro.windflow.activities.lot.LotSubmitButton
import com.dorvitro.windflow.components.utils.LottieAnimation
import com.dorvitro.windflow.ui.theme.KaiShu
import com.dorvitro.windflow.core.model.lot.LotRecord

/**
 * Each accessor here only reads or writes the value of the holder it is given; the parameter name
 * does not bind it to any particular state, so the call site decides which flag it touches.
 */
fun readDialogKey(flightId: MutableState<String>): String {
    return flightId.value
}

fun readAnimationStatus(flightMode: MutableState<String>): String {
    return flightMode.value
}

fun setLotMoveAvailable(failedToLoad: MutableState<Boolean>, value: Boolean) {
    failedToLoad.value = value
}

private fun readFlag9(hideContent: MutableState<Boolean>): Boolean {
    return hideContent.value
}

fun readRedrawFlag(query: MutableState<Boolean>): Boolean {
    return query.value
}

private fun writeFlag13(showVideo: MutableState<Boolean>, value: Boolean) {
    showVideo.value = value
}

fun readGuanyinSuccess(carouselScrollOffsetAtStart: MutableState<Boolean>): Boolean {
    return carouselScrollOffsetAtStart.value
}

private fun writeFlag16(carouselScrollOffsetAtStart: MutableState<Boolean>, value: Boolean) {
    carouselScrollOffsetAtStart.value = value
}

fun readGuanyinFail(imageScale: MutableState<Boolean>): Boolean {
    return imageScale.value
}

private fun writeFlag19(imageScale: MutableState<Boolean>, value: Boolean) {
    imageScale.value = value
}

fun readLotResultText(imageScale: MutableState<String>): String {
    return imageScale.value
}

/**
 * Reads the raw intValue; guanyinSuccessEnd compares this count with 3 to choose its branch.
 */
private fun readCount24(imageScale: MutableIntState): Int {
    return imageScale.intValue
}

fun readLotCardAppear(query: MutableState<Boolean>): Boolean {
    return query.value
}

fun setLotCardAppearTrigger(query: MutableState<Boolean>, value: Boolean) {
    query.value = value
}

fun readLotCardFlip(imageScale: MutableState<Boolean>): Boolean {
    return imageScale.value
}

fun setLotCardFlip(imageScale: MutableState<Boolean>, value: Boolean) {
    imageScale.value = value
}

fun readLotWaitingBox(imageScale: MutableState<Boolean>): Boolean {
    return imageScale.value
}

fun setLotWaitingBoxOpacity(imageScale: MutableState<Boolean>, value: Boolean) {
    imageScale.value = value
}

fun readGuanyinLotAnimation(imageScale: MutableState<Boolean>): Boolean {
    return imageScale.value
}

private fun writeFlag41(isExpanded: MutableState<Boolean>, value: Boolean) {
    isExpanded.value = value
}

fun readLotMoveButton(imageRequestBuilder: MutableState<Boolean>): Boolean {
    return imageRequestBuilder.value
}

fun setLotMoveButtonTrigger(imageRequestBuilder: MutableState<Boolean>, value: Boolean) {
    imageRequestBuilder.value = value
}

fun readTaroCard1(isVisible: MutableState<Boolean>): Boolean {
    return isVisible.value
}

private fun writeFlag49(isLaunched2: MutableState<Boolean>, value: Boolean) {
    isLaunched2.value = value
}

fun readTaroCard2(isLaunched3: MutableState<Boolean>): Boolean {
    return isLaunched3.value
}

private fun writeFlag53(isLaunched3: MutableState<Boolean>, value: Boolean) {
    isLaunched3.value = value
}

fun readTaroCard3(isLaunched4: MutableState<Boolean>): Boolean {
    return isLaunched4.value
}

private fun writeFlag57(carouselBacking: MutableState<Boolean>, value: Boolean) {
    carouselBacking.value = value
}

fun readTaroCardFlip(isMemowindVideo: MutableState<Boolean>): Boolean {
    return isMemowindVideo.value
}

fun setTaroCardFlip(selectedImageIndex: MutableState<Boolean>, value: Boolean) {
    selectedImageIndex.value = value
}

fun initLeaveClick(
    coroutineScope: CoroutineScope,
    imageScale: MutableState<String>,
    pendingCallback: Int,
    parameter: LotDetailActivityParameter,
    failedToLoadLaunch: MutableState<Boolean>,
) {
    // The status is written before the coroutine is launched, so it is set at once even if
    // lotAnimationStart runs later or never starts.
    writeAnimationStatus(imageScale, "initLeave")
    coroutineScope.launch {
        lotAnimationStart(pendingCallback, parameter, imageScale, failedToLoadLaunch)
    }
}

fun guanyinSuccessEnd(
    coroutineScope: CoroutineScope,
    debugConfig: MutableState<Boolean>,
    imageRawSize: MutableIntState,
    initLaunch: MutableState<Boolean>,
    imageScale: MutableState<String>,
    firstValue: Int,
    pendingCallback: Int,
    pendingImageEvent: MutableState<String>,
    initLaunching: MutableState<Boolean>,
    enterAppear: MutableState<Boolean>,
) {
    // Set in both branches before anything else, and passed on to guanyinLotHint as its last
    // argument when the hint runs.
    writeFlag41(debugConfig, true)
    // A count of exactly 3 skips the hint: initLaunch is cleared and the status moves to
    // "lotCardAppear"; any other count, for example 2, launches guanyinLotHint instead.
    if (readCount24(imageRawSize) == 3) {
        setLotMoveButtonTrigger(initLaunch, false)
        writeAnimationStatus(imageScale, "lotCardAppear")
        return
    }
    coroutineScope.launch {
        guanyinLotHint(firstValue, pendingCallback, pendingImageEvent, initLaunching, enterAppear, debugConfig)
    }
}

fun guanyinFailEnd(
    coroutineScope: CoroutineScope,
    debugConfig: MutableState<Boolean>,
    firstValue: Int,
    pendingCallback: Int,
    backgroundVisible: MutableState<String>,
    infoTransfer: MutableState<Boolean>,
    shouldTransfer: MutableState<Boolean>,
    failedToLoadLaunch: MutableState<String>,
    selectingAnother: MutableState<Boolean>,
) {
    // Unlike the success path there is no count check, so every call launches guanyinLotFailHint
    // after setting the flag.
    writeFlag41(debugConfig, true)
    coroutineScope.launch {
        guanyinLotFailHint(firstValue, pendingCallback, backgroundVisible, infoTransfer, shouldTransfer, failedToLoadLaunch, selectingAnother, debugConfig)
    }
}

// Flips the layer around the Y axis; during the last quarter of the flip it scales toward the target size.
fun lotCardFlipLayer(
    containerRadius: Double,
    fullSize: Double,
    totalRadius: Double,
    containerWidth: Double,
    animation: State<Float>,
    layerScale: GraphicsLayerScope,
) {
    // Progress 0.5 gives -90 degrees, with the card edge-on; progress 1 gives -180, a full flip.
    layerScale.rotationY = (readLotCardFlipProgress(animation) * -180f)
    // Target ratios; a zero fullSize or containerWidth gives an infinite or NaN ratio in Double
    // math rather than an exception.
    val scaleX = containerRadius / fullSize
    val scaleY = totalRadius / containerWidth
    // Worked example with scaleX 2: at progress 0.875 the scale is 1 + 4 * 1 * 0.125 = 1.5, at
    // progress 1 it reaches 2, and below 0.75 the max clamps the term to 0, so the scale stays 1.
    layerScale.scaleX = (1.0f + (4f * (scaleX - 1f) * maxOf(readLotCardFlipProgress(animation) - 0.75, 0.0))).toFloat()
    layerScale.scaleY = (1.0f + (4f * (scaleY - 1f) * maxOf(readLotCardFlipProgress(animation) - 0.75, 0.0))).toFloat()
}

fun lotMoveGuanyinClick(
    context: Context,
    coroutineScope: CoroutineScope,
    imageScale: MutableState<Boolean>,
    offset: Double,
    scaleValue: MutableState<Boolean>,
    isLaunched2: MutableState<String>,
    shouldExpand: MutableState<String>,
    backgroundHover: MutableState<Boolean>,
    imageCount: MutableIntState,
    shouldAnimateExpand: MutableState<Boolean>,
) {
    // When the flag is false the click does nothing, not even haptic feedback; the same holder is
    // also handed to guanyinLotThrow.
    if (readFlag9(imageScale)) {
        HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.HEAVY, true)
        coroutineScope.launch {
            guanyinLotThrow(offset, scaleValue, isLaunched2, shouldExpand, imageScale, backgroundHover, imageCount, shouldAnimateExpand)
        }
    }
}

fun lotMoveTaroClick(
    context: Context,
    coroutineScope: CoroutineScope,
    backgroundImageError: MutableState<Boolean>,
    imageErrorCount: MutableState<Boolean>,
    firstValue: Int,
    pendingCallback: Int,
    pendingImageEvent: MutableState<Boolean>,
    initLaunching: MutableState<Boolean>,
    enterAppear: MutableState<Boolean>,
) {
    if (readFlag9(backgroundImageError)) {
        HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.HEAVY, true)
        // Cards are revealed in order: the first of card 1, 2 and 3 whose flag is still false gets
        // its appear animation. For example, card 1 true and card 2 false starts card 2. Once all
        // three are true, the click only gives haptic feedback.
        when {
            !readTaroCard1(imageErrorCount) -> {
                coroutineScope.launch {
                    lotCard1AppearAnimation(firstValue, pendingCallback, imageErrorCount, backgroundImageError)
                }
            }
            !readTaroCard2(pendingImageEvent) -> {
                coroutineScope.launch {
                    lotCard2AppearAnimation(firstValue, pendingCallback, pendingImageEvent, backgroundImageError)
                }
            }
            !readTaroCard3(initLaunching) -> {
                coroutineScope.launch {
                    lotCard3AppearAnimation(initLaunching, backgroundImageError, enterAppear)
                }
            }
            else -> Unit
        }
    }
}

// Sizes are given against a 750-wide design and scaled to the screen width.

private fun lotWaitingBoxIntValue(state: MutableIntState): Int {
    return state.intValue
}

private fun lotWaitingBoxFloatValue(state: MutableState<Float>): Float {
    return state.value
}

private fun setLotWaitingBoxFloat(state: MutableState<Float>, value: Float) {
    state.value = value
}

@Composable
fun LotMoveButtonGroup(
    alpha: Float,
    hintText: String,
    text: String,
    onClick: () -> Unit,
) {
    // On a 375dp-wide screen the scale is 0.5, so the 34.88 design font becomes 17.44sp and the
    // 18.95 padding becomes about 9.5dp.
    val scale = LocalConfiguration.current.screenWidthDp / 750.0
    // The alpha applies to the whole column, so the hint text and the submit button fade together.
    Column(modifier = Modifier.alpha(alpha), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
        Text(
            text = hintText,
            fontFamily = KaiShu, color = Color.Black, fontSize = (34.88 * scale).sp, lineHeight = (55.8 * scale).sp,
            modifier = Modifier.padding(bottom = (18.95 * scale).dp),
        )
        LotSubmitButton(text, onClick)
    }
}

@Composable
fun LotFullScreenAnimation(animationFileName: String, onAnimationEnd: () -> Unit, animationSpeed: Float, modifier: Modifier) {
    val scale = LocalConfiguration.current.screenWidthDp / 750.0
    // Width is always the full screen width; height is 1625.5814 design units, for example about
    // 812.8dp at a scale of 0.5, so the aspect ratio stays the same on every screen.
    LottieAnimation(
        animationFileName,
        onAnimationEnd,
        animationSpeed,
        modifier.width((750 * scale).dp).height((1625.5814f * scale).dp),
    )
}

@Composable
fun LotDownloadButton(text: String, onClick: () -> Unit) {
    val scale = LocalConfiguration.current.screenWidthDp / 750.0
    // Remembered so the same interaction source survives recomposition; with indication = null the
    // click shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier.width((240.7 * scale).dp).height((80.23 * scale).dp).offset(y = (-40.115 * scale).dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.lot_download_button_bg),
            contentDescription = null,
            contentScale = ContentScale.FillBounds,
            modifier = Modifier.width((240.7 * scale).dp).height((80.23 * scale).dp),
        )
        // The label is centred over the image by the Box's contentAlignment.
        Text(text = text, fontFamily = KaiShu, color = Color.White, fontSize = (27.91 * scale).sp)
    }
}

// Small helpers that read and write Compose state holders used by the lot detail screen and its cards.

fun readLotRecord(state: State<LotRecord?>) = state.value

/**
 * Used by initLeaveClick and guanyinSuccessEnd to move the screen between named animation steps.
 */
fun writeAnimationStatus(state: MutableState<String>, value: String) {
    state.value = value
}

fun writeDialogKey(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setLotTextThird(state: MutableState<String>, value: String) {
    state.value = value
}

private fun setLotIntState(state: MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * These float readers return the current animated value; reading State.value inside a
 * snapshot-observed scope such as composition registers a dependency, so the reader re-runs when
 * the value changes.
 */
fun readEnterAlpha(state: State<Float>) = state.value
fun readLotCardScale(state: State<Float>) = state.value
/**
 * lotCardFlipLayer reads this four times per call, once for rotation and in both scale terms, so
 * all three follow the same progress value.
 */
fun readLotCardFlipProgress(state: State<Float>) = state.value
fun readLotWaitingBoxAlpha(state: State<Float>) = state.value
fun readGuanyinLotOpacity(state: State<Float>) = state.value
fun readLotMoveButtonOpacity(state: State<Float>) = state.value
fun readTaroCard1Alpha(state: State<Float>) = state.value
fun readTaroCard2Alpha(state: State<Float>) = state.value
fun readTaroCard3Alpha(state: State<Float>) = state.value
fun readTaroCardFlipProgress(state: State<Float>) = state.value

private fun readWaitingFloat(state: State<Float>) = state.value

/**
 * Writes intValue directly, the same way as setLotIntState.
 */
private fun setWaitingInt(state: MutableIntState, value: Int) {
    state.intValue = value
}

private fun readWaitingFloat2(state: State<Float>) = state.value
