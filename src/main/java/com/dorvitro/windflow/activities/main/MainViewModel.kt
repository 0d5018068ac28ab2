/*
 * Holds the main screen's state: lunar mood, chat query hint cards, a pending new app version and
 * the current user, each exposed as a StateFlow. Each flow starts from a cached value in
 * SystemUtil or AccountUtil, and network results from the injected data sources then refresh it.
 * Construction runs MainInitUtil.mainInit, gives SystemDataSource to OssManager, then starts
 * refreshData, which fires four requests at once. Each request method launches in viewModelScope,
 * moves to Dispatchers.IO, updates cache and flow on Success and reports through suspend
 * success/fail callbacks. The screen assigns setPageHoverCard and updatePersonInfoEditCardData to
 * receive pushes; until then they are no-ops.
 */
package com.dorvitro.windflow.activities.main

import android.content.Context
import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvitro.windflow.activities.login.launchLoginActivity
import com.dorvitro.windflow.core.model.chat.ChatQueryHintCard
import com.dorvitro.windflow.core.model.lunar.LunarMood
import com.dorvitro.windflow.core.model.system.AppVersion
import com.dorvitro.windflow.core.model.user.PersonInfoEditCardData
import com.dorvitro.windflow.core.model.user.UpdateUserInfoReq
import com.dorvitro.windflow.core.model.user.User
import com.dorvitro.windflow.core.net.datasource.ChatDataSource
import com.dorvitro.windflow.core.net.datasource.OrderDataSource
import com.dorvitro.windflow.core.net.datasource.SystemDataSource
import com.dorvitro.windflow.core.net.base.Failure
import com.dorvitro.windflow.core.net.base.Success
import com.dorvitro.windflow.core.net.datasource.UserDataSource
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.MainInitUtil
import com.dorvitro.windflow.utils.OssManager
import com.dorvitro.windflow.utils.SystemUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The application context is used only to open the login screen after a failed user query.
 */
class MainViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val systemDataSource: SystemDataSource,
    private val chatDataSource: ChatDataSource,
    private val userDataSource: UserDataSource,
    private val orderDataSource: OrderDataSource,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Set the first time the new-version hover card is requested, so later config refreshes only
     * update appNewVersion and do not show the card again for this instance; being a public var, a
     * caller can reset it.
     */
    var appNewVersionTriggered: Boolean = false

    /**
     * Starts from the cached mood so the screen has data before queryLunarMood returns; the type
     * allows null.
     */
    private val _lunarMood = MutableStateFlow<LunarMood?>(SystemUtil.lunarMood)
    val lunarMood: StateFlow<LunarMood?> = _lunarMood

    private val _chatQueryHintCards = MutableStateFlow<List<ChatQueryHintCard>?>(SystemUtil.chatQueryHintCards)
    val chatQueryHintCards:StateFlow<List<ChatQueryHintCard>?> = _chatQueryHintCards

    /**
     * Null means there is no version notice to show; getAppConfig may replace it after saving a
     * fresh config.
     */
    private val _appNewVersion = MutableStateFlow<AppVersion?>(SystemUtil.needDisplayNewAppVersion())
    val appNewVersion:StateFlow<AppVersion?> = _appNewVersion

    /**
     * Non-null from the start, taken from the account cache, and replaced by every successful user
     * query or update.
     */
    private val _user = MutableStateFlow<User>(AccountUtil.user)
    val user:StateFlow<User> = _user

    /**
     * Both start as empty lambdas, so any push made before the screen assigns them is lost,
     * including results from the refresh started in init that arrive early.
     */
    var setPageHoverCard: (String)->Unit = {}
    var updatePersonInfoEditCardData: (PersonInfoEditCardData)->Unit = {}

    init {
        MainInitUtil.mainInit()
        // 头像上传使用本页注入的 SystemDataSource 获取 OSS 临时凭证
        OssManager.getInstance().systemDataSource = systemDataSource
        // Runs once per view model instance, so a configuration change that keeps this view model
        // does not trigger a new full refresh.
        refreshData()
    }

    /**
     * 全量刷新：依次请求应用配置、心情、提示卡片和用户信息。
     */
    fun refreshData() {
        Log.d("MainViewModel", "refreshData called")
        // Each call below starts its own coroutine and returns at once. The four requests
        // therefore run concurrently and finish in any order, not in the order listed.
        // Empty callbacks, so each request applies only its own result handling.
        getAppConfig({}, {})
        queryLunarMood({}, {})
        getChatQueryHintCards({}, {})
        // Empty callbacks do not skip the logout inside queryUserInfo, so a Failure here still
        // logs the user out and opens the login screen.
        queryUserInfo({}, {})
    }

    /**
     * Both callbacks run on the IO dispatcher, so callers must switch to the main thread before
     * touching UI. Any exception leads to fail, including one thrown by success itself, since it
     * runs inside the try.
     */
    fun getChatQueryHintCards(success: suspend () -> Unit, fail: suspend () -> Unit) {
        // Work in viewModelScope is cancelled when the view model is cleared, so a request still
        // in flight then never calls either callback.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val tag = "MainViewModel"
                try {
                    val response = chatDataSource.getChatQueryHintCards()
                    when (response) {
                        is Success -> {
                            Log.d(tag, "get chat query hint success")
                            val hintCards = response.data
                            // The cache is written before the flow is published, so a later
                            // instance seeds _chatQueryHintCards with the same list.
                            SystemUtil.saveChatQueryHintCards(hintCards)
                            _chatQueryHintCards.value = hintCards
                            success.invoke()
                        }
                        is Failure -> {
                            Log.d(tag, "get chat query hint fail")
                            fail.invoke()
                        }
                    }
                } catch(e: Exception) {
                    Log.e(tag, "get chat query hint exception: $e")
                    fail.invoke()
                }
            }
        }
    }

    /**
     * The cache check runs on the caller's thread before any coroutine starts.
     */
    fun queryLunarMood(success: suspend () -> Unit, fail: suspend () -> Unit) {
        if (!SystemUtil.shouldRefreshLunarMood()) {
            Log.d("MainViewModel", "LunarMood cache is valid, using cached data")
            // On the cached path success runs on viewModelScope's main dispatcher, while on the
            // network path it runs on IO; callers must not rely on either thread.
            viewModelScope.launch {
                success()
            }
            return
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val tag = "MainViewModel"
                try {
                    val response = systemDataSource.queryLunarMood()
                    when (response) {
                        is Success -> {
                            Log.d(tag, "query lunar mood success")
                            val lunarMood = response.data
                            // Unlike the hint cards, the flow is updated before the cache is
                            // saved; both happen before success is called.
                            _lunarMood.value = lunarMood
                            SystemUtil.saveLunarMood(lunarMood)
                            success.invoke()
                        }
                        is Failure -> {
                            Log.e(tag, "query lunar mood fail")
                            fail.invoke()
                        }
                    }
                } catch (e: Exception) {
                    Log.e(tag, "query lunar mood exception: $e")
                    fail.invoke()
                }
            }
        }
    }

    /**
     * 查询用户信息（带回调）；查询失败时退出登录并跳转登录页。
     */
    fun queryUserInfo(success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    when (val result = userDataSource.queryUserInfo()) {
                        is Success -> {
                            Log.d("MainViewModel", "query user info success")
                            AccountUtil.saveUser(result.data)
                            _user.value = result.data
                            // This push runs on the IO thread, so the assigned lambda must switch
                            // threads itself before touching views.
                            updatePersonInfoEditCardData(result.data.getPersonInfoEditCardData())
                            success.invoke()
                        }

                        is Failure -> {
                            Log.e("MainViewModel", "query user info fail")
                            // fail runs first, then the logout, then a 500 ms pause before the
                            // login screen opens from the application context.
                            fail.invoke()
                            AccountUtil.accountLogout()
                            delay(500L)
                            launchLoginActivity(context)
                        }
                    }
                } catch (e: Exception) {
                    Log.e("MainViewModel", "query user info exception: $e")
                    // A thrown exception only calls fail; unlike Failure it neither logs out nor
                    // opens the login screen.
                    fail.invoke()
                }
            }
        }
    }

    fun getAppConfig(success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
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
                            // A null result leaves _appNewVersion as it was, so a notice found
                            // earlier stays published after a later check finds none.
                            if (needNotifyNewVersionCode != null) {
                                // This child coroutine runs on the main dispatcher outside the IO
                                // block, so success below is called without waiting for the 300 ms
                                // delay.
                                viewModelScope.launch {
                                    delay(300)
                                    _appNewVersion.value = needNotifyNewVersionCode
                                    // Example: two refreshes that both find a version each publish
                                    // it, but only the first sets the flag and asks for
                                    // appNewVersionHintCard.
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
        }
    }

    /**
     * Only nickname, gender, birthDate and birthAddress are sent; the user returned by the server
     * replaces both the cached and the published user.
     */
    fun updateUserInfo(uReq: UpdateUserInfoReq, success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val result = userDataSource.updateUserInfo(
                        uReq.nickname,
                        uReq.gender,
                        uReq.birthDate,
                        uReq.birthAddress
                    )
                    when (result) {
                        is Success -> {
                            Log.d("MainViewModel", "update user info success")
                            AccountUtil.saveUser(result.data)

                            _user.value = result.data

                            // 发送个人信息卡片编辑数据更新通知
                            updatePersonInfoEditCardData.invoke(result.data.getPersonInfoEditCardData())

                            success()
                        }

                        is Failure -> {
                            Log.e("MainViewModel", "update user info fail")
                            fail()
                        }
                    }
                } catch (e: Exception) {
                    Log.e("MainViewModel", "update user info exception: $e")
                    fail()
                }
            }
        }
    }

    // Uploads the new avatar and, on success, stores it in the saved user and the user state
    fun updateUserAvatar(newAvatar: String, success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val result = userDataSource.updateAvatar(newAvatar)
                    when (result) {
                        is Success -> {
                            Log.d("MainViewModel", "update user avatar success")
                            // The server response data is not used; the new avatar string is
                            // written into the user object held by AccountUtil, which is then
                            // saved and published.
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
                    Log.e("MainViewModel", "update user avatar exception: $e")
                    fail()
                }
            }
        }
    }

    /**
     * The fixed "AndroidApp" value is sent with every code.
     */
    fun consumeExchangeCode(exchangeCode: String, success: suspend () -> Unit, fail: suspend () -> Unit) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val tag = "MainViewModel"
                try {
                    val response = orderDataSource.consumeExchangeCode(exchangeCode, "AndroidApp")
                    when (response) {
                        is Success -> {
                            Log.d(tag, "consume exchange code success")
                            // Success changes no state here, so callers that need updated user or
                            // order data must request it themselves.
                            success.invoke()
                        }
                        is Failure -> {
                            Log.e(tag, "consume exchange code fail")
                            fail.invoke()
                        }
                    }
                } catch(e: Exception) {
                    Log.e(tag, "consume exchange code exception: $e")
                    fail.invoke()
                }
            }
        }
    }

}
