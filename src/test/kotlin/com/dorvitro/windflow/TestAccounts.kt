package com.dorvitro.windflow

import com.dorvitro.windflow.core.model.user.UserLoginData
import com.dorvitro.windflow.core.net.ApiModule
import com.dorvitro.windflow.core.net.base.Result
import com.dorvitro.windflow.core.net.datasource.LoginDataSourceImpl
import com.dorvitro.windflow.core.net.datasource.SystemDataSourceImpl
import com.dorvitro.windflow.core.net.datasource.UserDataSourceImpl
import com.dorvitro.windflow.utils.AccountUtil
import com.dorvitro.windflow.utils.SystemUtil
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.runBlocking

/**
 * Accounts made on the stand-in server through the app's own data sources, and stored as the app
 * stores them.
 */
object TestAccounts {
    private val nextPhone = AtomicLong(13900000000L + System.nanoTime() % 1000000 * 100)

    private val retrofit get() = ApiModule.retrofit(ApiModule.okHttp())

    fun newPhone(): String = nextPhone.incrementAndGet().toString()

    /** Logs a new phone in and stores token and user; with [profile], the profile card is filled first. */
    fun signIn(profile: Boolean = true): UserLoginData = runBlocking {
        StubServer.start()
        val login = LoginDataSourceImpl(ApiModule.loginApi(retrofit))
        val phone = newPhone()
        login.sendCode(phone).unwrap()
        val data = login.loginByPhoneAndCode(phone, StubServer.smsCode(phone)).unwrap()
        AccountUtil.saveToken(data.token)
        AccountUtil.saveUser(data.user)
        if (profile) {
            val user = UserDataSourceImpl(ApiModule.userApi(retrofit))
                .updateUserInfo("风起", 1, "2000-03-27T18:50:00", "杭州").unwrap()
            AccountUtil.saveUser(user)
        }
        data
    }

    /** The app config, fetched and stored as the landing screen does. */
    fun loadAppConfig() = SystemUtil.saveAppConfig(runBlocking { SystemDataSourceImpl(ApiModule.systemApi(retrofit)).getAppConfig() }.unwrap())

    private fun <T> Result<T>.unwrap(): T = unsafeUnwrap()
}
