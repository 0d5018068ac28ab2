package com.dorvitro.windflow.activities.main

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.utils.SystemUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun MainViewModel.getAppConfig(
    success: suspend () -> Unit,
    fail: suspend () -> Unit,
) {
    val tag = "MainViewModel"
    try {
        val response = systemDataSource.getAppConfig()
        when (response) {
            is Success -> {
                Log.d(tag, "Got app config success")
                val appConfig = response.data
                SystemUtil.saveAppConfig(appConfig)

                // check if need notify new version
                val needNotifyNewVersionCode = SystemUtil.needDisplayNewAppVersion()
                if (needNotifyNewVersionCode != null) {
                    // Launched separately so success runs without waiting. The version value is
                    // set about 300 ms later, after success has already been invoked.
                    viewModelScope.launch {
                        delay(300)
                        _appNewVersion.value = needNotifyNewVersionCode
                        // The flag shows the hover card at most once per view model, while the
                        // version value is still updated on every successful fetch.
                        if (!appNewVersionTriggered) {
                            appNewVersionTriggered = true
                            setPageHoverCard("appNewVersionHintCard")
                        }
                    }
                }
                success.invoke()
            }
            is Failure -> {
                Log.e(tag, "Got app config fail")
                fail.invoke()
            }
        }
    } catch (e: Exception) {
        Log.e(tag, "Got app config exception: $e")
        fail.invoke()
    }
}
