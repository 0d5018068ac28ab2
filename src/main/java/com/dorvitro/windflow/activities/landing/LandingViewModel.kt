/*
 * Runs the landing screen's startup loading. On creation, the view model starts three independent
 * coroutines that fetch the app config, the lunar mood and the chat hint cards, and stores each
 * successful result through SystemUtil. Only the config outcome is exposed, through
 * configLoadingOver. The other two calls pass empty callbacks, so their effect is only the stored
 * data. The three launches have no order among them, and all are cancelled with viewModelScope
 * when the view model is cleared.
 */
package com.dorvitro.windflow.activities.landing

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.ChatDataSource
import com.dorvitro.windflow.core.net.datasource.SystemDataSource
import com.dorvitro.windflow.utils.SystemUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class LandingViewModel @Inject constructor(
    private val systemDataSource: SystemDataSource,
    private val chatDataSource: ChatDataSource,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Becomes true once the app config has been fetched and saved, or once the request failed or
     * threw while a config from an earlier start is stored. Every later screen reads the config, so
     * without one it stays false. It is never reset.
     */
    private val _configLoadingOver = MutableStateFlow(false)
    /**
     * The flow is exposed as a read-only StateFlow, so only this class can set it, and collectors
     * get the latest value at once.
     */
    val configLoadingOver: StateFlow<Boolean> get() = _configLoadingOver

    init {
        getAppConfig(
            success = {
                _configLoadingOver.value = true
            },
            fail = {
                _configLoadingOver.value = SystemUtil.hasAppConfig
            }
        )
        queryLunarMood(
            success = {},
            fail = {}
        )
        getChatQueryHintCards(
            success = {},
            fail = {}
        )
    }

    /**
     * A Failure result and a thrown Exception both lead to fail, so callers see one failure path.
     * The callbacks run inside the IO context, which suits the StateFlow writes, since they may
     * happen from any thread.
     */
    private fun getAppConfig(
        success: suspend () -> Unit,
        fail: suspend () -> Unit
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    when (val getAppConfig = systemDataSource.getAppConfig()) {
                        is Success -> {
                            Log.d("LandingViewModel", "Got app config success")
                            // The config is saved before success() runs, so a collector that
                            // reacts to configLoadingOver turning true already finds the new
                            // config stored.
                            SystemUtil.saveAppConfig(getAppConfig.data)
                            success()
                        }
                        is Failure<*> -> {
                            Log.e("LandingViewModel", "Got app config fail")
                            fail()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("LandingViewModel", "Got app config exception: $e")
                    fail()
                }
            }
        }
    }

    /**
     * When SystemUtil reports the cached mood is still fresh, no request is made and success runs
     * in a plain viewModelScope coroutine without switching to IO.
     */
    private fun queryLunarMood(
        success: suspend () -> Unit,
        fail: suspend () -> Unit
    ) {
        // 先检查缓存
        if (!SystemUtil.shouldRefreshLunarMood()) {
            Log.d("LandingViewModel", "LunarMood cache is valid, using cached data")
            viewModelScope.launch {
                success()
            }
            return
        }
        
        // Reached only when a refresh is due. Nothing is saved on Failure or exception, so
        // SystemUtil is written only with a fetched mood.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    when (val response = systemDataSource.queryLunarMood()) {
                        is Success -> {
                            Log.d("LandingViewModel", "query lunar mood success")
                            SystemUtil.saveLunarMood(response.data)
                            success()
                        }
                        is Failure<*> -> {
                            Log.e("LandingViewModel", "query lunar mood fail")
                            fail()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("LandingViewModel", "query lunar mood exception: $e")
                    fail()
                }
            }
        }
    }


    /**
     * Unlike the lunar mood, the hint cards are fetched on every start with no freshness check. A
     * Failure is logged at debug level, while an exception is logged as an error.
     */
    private fun getChatQueryHintCards(
        success: suspend () -> Unit,
        fail: suspend () -> Unit
    ) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    when (val getChatQueryHintCards = chatDataSource.getChatQueryHintCards()) {
                        is Success -> {
                            Log.d("LandingViewModel", "get chat query hint success")
                            SystemUtil.saveChatQueryHintCards(getChatQueryHintCards.data)
                            success()
                        }
                        is Failure<*> -> {
                            Log.d("LandingViewModel", "get chat query hint fail")
                            fail()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("LandingViewModel", "get chat query hint exception: $e")
                    fail()
                }
            }
        }
    }
}
