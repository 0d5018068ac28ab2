package com.dorvitro.windflow.activities.lotdetail

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.dorvitro.windflow.utils.HapticFeedbackUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun readText3(flightId: MutableState<String>): String {
    return flightId.value
}

private fun readText6(flightMode: MutableState<String>): String {
    return flightMode.value
}

private fun writeFlag10(failedToLoad: MutableState<Boolean>, value: Boolean) {
    failedToLoad.value = value
}

private fun readFlag9(hideContent: MutableState<Boolean>): Boolean {
    return hideContent.value
}

private fun readFlag12(query: MutableState<Boolean>): Boolean {
    return query.value
}

private fun writeFlag13(showVideo: MutableState<Boolean>, value: Boolean) {
    showVideo.value = value
}

private fun readFlag15(carouselScrollOffsetAtStart: MutableState<Boolean>): Boolean {
    return carouselScrollOffsetAtStart.value
}

private fun writeFlag16(carouselScrollOffsetAtStart: MutableState<Boolean>, value: Boolean) {
    carouselScrollOffsetAtStart.value = value
}

private fun readFlag18(imageScale: MutableState<Boolean>): Boolean {
    return imageScale.value
}

private fun writeFlag19(imageScale: MutableState<Boolean>, value: Boolean) {
    imageScale.value = value
}

private fun readText21(imageScale: MutableState<String>): String {
    return imageScale.value
}

private fun readCount24(imageScale: MutableIntState): Int {
    return imageScale.intValue
}

private fun readFlag28(query: MutableState<Boolean>): Boolean {
    return query.value
}

private fun writeFlag29(query: MutableState<Boolean>, value: Boolean) {
    query.value = value
}

private fun readFlag32(imageScale: MutableState<Boolean>): Boolean {
    return imageScale.value
}

private fun writeFlag33(imageScale: MutableState<Boolean>, value: Boolean) {
    imageScale.value = value
}

private fun readFlag36(imageScale: MutableState<Boolean>): Boolean {
    return imageScale.value
}

private fun writeFlag37(imageScale: MutableState<Boolean>, value: Boolean) {
    imageScale.value = value
}

private fun readFlag40(imageScale: MutableState<Boolean>): Boolean {
    return imageScale.value
}

private fun writeFlag41(isExpanded: MutableState<Boolean>, value: Boolean) {
    isExpanded.value = value
}

private fun readFlag44(imageRequestBuilder: MutableState<Boolean>): Boolean {
    return imageRequestBuilder.value
}

private fun writeFlag45(imageRequestBuilder: MutableState<Boolean>, value: Boolean) {
    imageRequestBuilder.value = value
}

private fun readFlag48(isVisible: MutableState<Boolean>): Boolean {
    return isVisible.value
}

private fun writeFlag49(isLaunched2: MutableState<Boolean>, value: Boolean) {
    isLaunched2.value = value
}

private fun readFlag52(isLaunched3: MutableState<Boolean>): Boolean {
    return isLaunched3.value
}

private fun writeFlag53(isLaunched3: MutableState<Boolean>, value: Boolean) {
    isLaunched3.value = value
}

private fun readFlag56(isLaunched4: MutableState<Boolean>): Boolean {
    return isLaunched4.value
}

private fun writeFlag57(carouselBacking: MutableState<Boolean>, value: Boolean) {
    carouselBacking.value = value
}

private fun readFlag60(isMemowindVideo: MutableState<Boolean>): Boolean {
    return isMemowindVideo.value
}

private fun writeFlag61(selectedImageIndex: MutableState<Boolean>, value: Boolean) {
    selectedImageIndex.value = value
}

private fun initLeaveAction(
    coroutineScope: CoroutineScope,
    imageScale: MutableState<String>,
    pendingCallback: Int,
    parameter: LotDetailActivityParameter,
    failedToLoadLaunch: MutableState<Boolean>,
) {
    // The text is written before the coroutine is launched, so readers see "initLeave" even if the
    // coroutine has not started yet.
    writeText7(imageScale, "initLeave")
    coroutineScope.launch {
        initLeaveCoroutine(pendingCallback, parameter, imageScale, failedToLoadLaunch)
    }
}

private fun lotCardAction(
    coroutineScope: CoroutineScope,
    debugConfig: MutableState<Boolean>,
    imageRawSize: MutableIntState,
    initLaunch: MutableState<Boolean>,
    imageScale: MutableState<String>,
    firstValue: Int,
    pendingCallback: Int,
    pendingImageEvent: MutableState<Boolean>,
    initLaunching: MutableState<Boolean>,
    enterAppear: MutableState<Boolean>,
) {
    // This is set before the count check so it holds on both the early-return path and the
    // coroutine path.
    writeFlag41(debugConfig, true)
    // When the count is exactly 3, no coroutine is started. The flag and text are set here
    // synchronously instead.
    if (readCount24(imageRawSize) == 3) {
        writeFlag45(initLaunch, false)
        writeText7(imageScale, "lotCardAppear")
        return
    }
    coroutineScope.launch {
        lotCardCoroutine(firstValue, pendingCallback, pendingImageEvent, initLaunching, enterAppear, debugConfig)
    }
}

private fun expandAction(
    coroutineScope: CoroutineScope,
    debugConfig: MutableState<Boolean>,
    firstValue: Int,
    pendingCallback: Int,
    backgroundVisible: MutableState<Boolean>,
    infoTransfer: MutableState<Boolean>,
    shouldTransfer: MutableState<Boolean>,
    failedToLoadLaunch: MutableState<Boolean>,
    selectingAnother: MutableState<Boolean>,
) {
    // This is set synchronously so it is already true before the launched coroutine first runs.
    writeFlag41(debugConfig, true)
    coroutineScope.launch {
        expandCoroutine(firstValue, pendingCallback, backgroundVisible, infoTransfer, shouldTransfer, failedToLoadLaunch, selectingAnother, debugConfig)
    }
}

// Flips the layer around the Y axis; during the last quarter of the flip it scales toward the target size.
private fun applyFlipGraphics(
    containerRadius: Double,
    fullSize: Double,
    totalRadius: Double,
    containerWidth: Double,
    animation: State<Float>,
    layerScale: GraphicsLayerScope,
) {
    // At progress 1 the layer has turned a half-turn (-180 degrees), so its back faces the viewer.
    layerScale.rotationY = (readProgress34(animation) * -180f)
    val scaleX = containerRadius / fullSize
    val scaleY = totalRadius / containerWidth
    // Both scale factors stay at 1 until progress passes 0.75, then grow linearly so they reach
    // scaleX or scaleY at progress 1. For example, containerRadius 300 and fullSize 200 give
    // scaleX 1.5, so progress 0.875 yields 1 + 4 × 0.5 × 0.125 = 1.25.
    layerScale.scaleX = (1.0f + (4f * (scaleX - 1f) * maxOf(readProgress34(animation) - 0.75, 0.0))).toFloat()
    layerScale.scaleY = (1.0f + (4f * (scaleY - 1f) * maxOf(readProgress34(animation) - 0.75, 0.0))).toFloat()
}

private fun hapticLaunchAction(
    context: Context,
    coroutineScope: CoroutineScope,
    imageScale: MutableState<Boolean>,
    offset: Double,
    scaleValue: MutableState<Boolean>,
    isLaunched2: MutableState<Boolean>,
    shouldExpand: MutableState<Boolean>,
    backgroundHover: MutableState<Boolean>,
    imageCount: MutableIntState,
    shouldAnimateExpand: MutableState<Boolean>,
) {
    // Nothing happens, not even the haptic, while this flag is false.
    if (readFlag9(imageScale)) {
        // The haptic fires immediately, before the coroutine gets a chance to run.
        HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.HEAVY, true)
        coroutineScope.launch {
            ninthCoroutine(offset, scaleValue, isLaunched2, shouldExpand, imageScale, backgroundHover, imageCount, shouldAnimateExpand)
        }
    }
}

private fun stepAction(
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
        // The haptic fires before the step is chosen, so it also fires when every step has already
        // run.
        HapticFeedbackUtil.performHapticFeedback(context, HapticFeedbackUtil.ImpactStyle.HEAVY, true)
        // Only the first flag that is still false gets a coroutine, so one tap advances at most
        // one step, in the order shown. When all three are true, the haptic still fires but
        // nothing is launched.
        when {
            !readFlag48(imageErrorCount) -> {
                coroutineScope.launch {
                    stepCoroutine1(firstValue, pendingCallback, imageErrorCount, backgroundImageError)
                }
            }
            !readFlag52(pendingImageEvent) -> {
                coroutineScope.launch {
                    stepCoroutine2(firstValue, pendingCallback, pendingImageEvent, backgroundImageError)
                }
            }
            !readFlag56(initLaunching) -> {
                coroutineScope.launch {
                    stepCoroutine3(initLaunching, backgroundImageError, enterAppear)
                }
            }
            else -> Unit
        }
    }
}
