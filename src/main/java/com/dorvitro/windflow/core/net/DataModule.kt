/*
 * Tells Dagger which concrete class to supply for each data-source interface, so code that injects
 * an interface such as LotDataSource receives the matching Impl. Each binding maps exactly one
 * interface to one class and adds no logic of its own. Dagger must be able to construct every
 * Impl, and replacing an Impl means changing only its binding here.
 */
package com.dorvitro.windflow.core.net

import com.dorvitro.windflow.core.net.datasource.ChatDataSource
import com.dorvitro.windflow.core.net.datasource.ChatDataSourceImpl
import com.dorvitro.windflow.core.net.datasource.LoginDataSource
import com.dorvitro.windflow.core.net.datasource.LoginDataSourceImpl
import com.dorvitro.windflow.core.net.datasource.LotDataSource
import com.dorvitro.windflow.core.net.datasource.LotDataSourceImpl
import com.dorvitro.windflow.core.net.datasource.OrderDataSource
import com.dorvitro.windflow.core.net.datasource.OrderDataSourceImpl
import com.dorvitro.windflow.core.net.datasource.SystemDataSource
import com.dorvitro.windflow.core.net.datasource.SystemDataSourceImpl
import com.dorvitro.windflow.core.net.datasource.UserDataSource
import com.dorvitro.windflow.core.net.datasource.UserDataSourceImpl
import dagger.Binds
import dagger.Module

@Module
abstract class DataModule {
    @Binds
    abstract fun systemDataSource(systemDataSourceImpl: SystemDataSourceImpl): SystemDataSource

    @Binds
    abstract fun loginDataSource(loginDataSourceImpl: LoginDataSourceImpl): LoginDataSource

    @Binds
    abstract fun userDataSource(userDataSourceImpl: UserDataSourceImpl): UserDataSource

    @Binds
    abstract fun lotDataSource(lotDataSourceImpl: LotDataSourceImpl): LotDataSource

    @Binds
    abstract fun chatDataSource(chatDataSourceImpl: ChatDataSourceImpl): ChatDataSource

    @Binds
    abstract fun orderDataSource(orderDataSourceImpl: OrderDataSourceImpl): OrderDataSource
}
