package com.dorvitro.windflow.activities.main

import android.content.Context
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.core.model.chat.ChatQueryHintCard
import com.dorvitro.windflow.core.model.lunar.LunarMood
import com.dorvitro.windflow.core.model.system.AppVersion
import com.dorvitro.windflow.core.model.user.PersonInfoEditCardData
import com.dorvitro.windflow.core.model.user.UpdateUserInfoReq
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.core.net.datasource.ChatDataSource
import com.dorvitro.windflow.core.net.datasource.OrderDataSource
import com.dorvitro.windflow.core.net.datasource.SystemDataSource
import com.dorvitro.windflow.core.net.datasource.UserDataSource
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.MainInitUtil
import com.dorvitro.windflow.utils.SystemUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Each flow starts from the cached value in SystemUtil or AccountUtil, so the screen has data
 * before any request returns. On a failed request the flow keeps its previous value.
 */
class MainViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val systemDataSource: SystemDataSource,
    private val chatDataSource: ChatDataSource,
    private val userDataSource: UserDataSource,
    private val orderDataSource: OrderDataSource,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    var appNewVersionTriggered: Boolean = false

    private val _lunarMood = MutableStateFlow<LunarMood?>(SystemUtil.lunarMood)
    val lunarMood: StateFlow<LunarMood?> = _lunarMood

    private val _chatQueryHintCards = MutableStateFlow<List<ChatQueryHintCard>?>(SystemUtil.chatQueryHintCards)
    val chatQueryHintCards:StateFlow<List<ChatQueryHintCard>?> = _chatQueryHintCards

    private val _appNewVersion = MutableStateFlow<AppVersion?>(SystemUtil.needDisplayNewAppVersion())
    val appNewVersion:StateFlow<AppVersion?> = _appNewVersion

    private val _user = MutableStateFlow<User?>(AccountUtil.user)
    val user:StateFlow<User?> = _user

    /**
     * No-op defaults, so calls made before the screen assigns these do nothing.
     */
    var setPageHoverCard: (String)->Unit = {}
    var updatePersonInfoEditCardData: (PersonInfoEditCardData)->Unit = {}

    init {
        MainInitUtil.mainInit()
        refreshData()
    }

    fun refreshData() {
        Log.d("MainViewModel", "refreshData called")
        // Each call below starts its own coroutine and returns at once. The four requests
        // therefore run concurrently and finish in any order, not in the order listed.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                queryUserInfo({}, {})
                getChatQueryHintCards({}, {})
                queryLunarMood({}, {})
                getAppConfig({}, {})
            }
        }
    }

    /**
     * Both callbacks run on the IO dispatcher, so callers must switch to the main thread before
     * touching UI.
     */
    fun getChatQueryHintCards(success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    _chatQueryHintCards.value = chatDataSource.getChatQueryHintCards()
                    success()
                } catch (e: Exception) {
                    fail()
                }
            }
        }
    }

    fun queryLunarMood(success: suspend () -> Unit, fail: suspend () -> Unit) {
        // With a valid cache, no request is made and success runs on viewModelScope's default
        // dispatcher, not IO.
        if (!SystemUtil.shouldRefreshLunarMood()) {
            Log.d("MainViewModel", "LunarMood cache is valid, using cached data")
            viewModelScope.launch {
                success()
            }
            return
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    _lunarMood.value = systemDataSource.queryLunarMood()
                    success()
                } catch (e: Exception) {
                    fail()
                }
            }
        }
    }

    fun queryUserInfo(success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    _user.value = userDataSource.getUserInfo()
                    success()
                } catch (e: Exception) {
                    fail()
                }
            }
        }
    }

    /**
     * The config result is not read here. The new-version value is recomputed from SystemUtil only
     * when getAppConfig returns without throwing.
     */
    private fun getAppConfig(success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    systemDataSource.getAppConfig()
                    _appNewVersion.value = SystemUtil.needDisplayNewAppVersion()
                    success()
                } catch (e: Exception) {
                    fail()
                }
            }
        }
    }

    /**
     * Does not update the user flow, so call queryUserInfo afterwards for the screen to show the
     * change.
     */
    fun updateUserInfo(uReq: UpdateUserInfoReq, success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    userDataSource.updateUserInfo(uReq)
                    success()
                } catch (e: Exception) {
                    fail()
                }
            }
        }
    }

    fun updateUserAvatar(newAvatar: String, success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    userDataSource.updateUserAvatar(newAvatar)
                    success()
                } catch (e: Exception) {
                    fail()
                }
            }
        }
    }

    fun consumeExchangeCode(exchangeCode: String, success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    orderDataSource.consumeExchangeCode(exchangeCode)
                    success()
                } catch (e: Exception) {
                    fail()
                }
            }
        }
    }

}
