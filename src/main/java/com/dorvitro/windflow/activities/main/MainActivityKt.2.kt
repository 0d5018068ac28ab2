package com.dorvitro.windflow.activities.main

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dorvitro.windflow.activities.chatenter.ChatEnterActivityParameter
import com.dorvitro.windflow.activities.chatenter.launchChatEnterActivity
import com.dorvitro.windflow.activities.img.CropImgActivityParameter
import com.dorvitro.windflow.activities.img.launchCropImgActivity
import com.dorvitro.windflow.activities.lot.launchLotActivity
import com.dorvitro.windflow.components.utils.toastCenter
import com.dorvitro.windflow.core.model.user.PersonInfoEditCardData
import com.dorvitro.windflow.core.model.user.UpdateUserInfoReq
import com.dorvitro.windflow.utils.SystemUtil

internal fun MutableState<String>.readHomeChatInput(): String = value

// Refreshes the data and restores the home chat input whenever the screen resumes.
private fun DisposableEffectScope.observeResume(
    owner: LifecycleOwner,
    model: MainViewModel,
    homeChatInput: MutableState<String>
): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                model.refreshData()
                // Each resume overwrites the current input with the stored value.
                homeChatInput.setHomeChatInput(SystemUtil.homeChatInput)
            }
            else -> {}
        }
    }
    owner.lifecycle.addObserver(observer)
    // Removing the observer on dispose stops a replaced or left composition from still getting
    // resume events.
    return onDispose {
        owner.lifecycle.removeObserver(observer)
    }
}

private fun MutableState<String>.readChatInput(): String = value

internal fun MutableIntState.readSwitchReload(): Int = intValue

private fun MutableState<PersonInfoEditCardData>.readEditCardData(): PersonInfoEditCardData = value

private fun MutableState<Boolean>.isSomethingChanged(): Boolean = value

private fun MutableState<Boolean>.setSomethingChanged(z: Boolean) {
    value = z
}

private fun MutableState<Boolean>.isDialogVisible(): Boolean = value

private fun MutableState<Boolean>.setDialogVisible(z: Boolean) {
    value = z
}

private fun MutableState<String>.readInputText(): String = value

// Opens the square crop screen for the picked image, if any.
private fun onImagePicked(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    uri: Uri?
) {
    if (uri != null) {
        launchCropImgActivity(context, launcher, CropImgActivityParameter(uri, true, 1, 1))
    }
}

// Starts the image picker only when every requested permission was granted.
private fun onPermissionsResult(
    launcher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    context: Context,
    permissions: Map<String, Boolean>
) {
    // all() is true for an empty map, so a result with no entries still opens the picker.
    if (permissions.all { it.value }) {
        launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    } else {
        toastCenter(context, "存储权限未授予")
    }
}

// Blurs the content behind an open popup; render effects need API 31.
private fun GraphicsLayerScope.blur(d: Double, showPopup: MutableState<String>) {
    // Blur applies only while the popup string is non-empty, which marks an open popup. For
    // example, d = 1.5 gives a 12f radius on both axes. Below API 31 the render effect is left
    // untouched.
    if (Build.VERSION.SDK_INT >= 31 && showPopup.readChatInput().isNotEmpty()) {
        val radius = (8 * d).toFloat()
        renderEffect = BlurEffect(radius, radius)
    }
}

private fun onExchangeCode(model: MainViewModel, context: Context, showPopup: MutableState<String>, it: String) {
    model.consumeExchangeCode(
        it,
        {
            toastCenter(context, "兑换成功")
            model.refreshData()
            // The popup is cleared only on success, so it stays open after a failed code.
            showPopup.setChatInput("")
        },
        {
            toastCenter(context, "兑换失败")
        }
    )
}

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
            // The changed flag is cleared only on success, so a failed update keeps the unsaved
            // state.
            somethingChanged.setSomethingChanged(false)
            // Bumping the counter is a state change that triggers a reload. Only the change
            // matters, and Int overflow wraps but still changes the value.
            switchReloadDiscoveryChatEnterActivity.intValue += 1
        },
        {
            toastCenter(context, "修改失败")
        }
    )
}

private fun onOpenChatEnter(context: Context, showPopup: MutableState<String>) {
    // Clearing the popup first means it is already closed when the user returns from the launched
    // screen.
    showPopup.setChatInput("")

    launchChatEnterActivity(
        context, ChatEnterActivityParameter("", "")
    )
}

private fun onOpenLot(context: Context, showPopup: MutableState<String>) {
    showPopup.setChatInput("")
    context.launchLotActivity()
}
