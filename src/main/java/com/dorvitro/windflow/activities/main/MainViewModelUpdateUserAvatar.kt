package com.dorvitro.windflow.activities.main

import android.util.Log
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.utils.AccountUtil

// Uploads the new avatar and, on success, stores it in the saved user and the user state
internal suspend fun MainViewModel.performUpdateUserAvatar(
    newAvatar: String,
    success: suspend () -> Unit,
    fail: suspend () -> Unit
) {
    try {
        val result = userDataSource.updateAvatar(newAvatar)
        when (result) {
            is Success -> {
                Log.d("MainViewModel", "update user avatar success")
                // Local state changes only after the server accepts the avatar, so a failed upload
                // leaves the saved user and _user as they were.
                AccountUtil.user.let { user ->
                    user.avatar = newAvatar
                    AccountUtil.saveUser(user)

                    _user.value = user
                }
                success()
            }

            is Failure -> {
                Log.e("MainViewModel", "update user avatar fail")
                fail()
            }
        }
    } catch (e: Exception) {
        // Exceptions from the upload or from success() end here and call fail() instead of
        // propagating.
        Log.e("MainViewModel", "update user avatar exception: $e")
        fail()
    }
}
