/*
 * Contract for app-wide remote calls such as configuration, storage credentials, date lookups and
 * feedback submission; every method is a suspend function that reports failure through Result
 * rather than by throwing.
 */
package com.dorvitro.windflow.core.net.datasource

import com.dorvitro.windflow.core.model.lunar.LunarMood
import com.dorvitro.windflow.core.model.system.AppConfig
import com.dorvitro.windflow.core.model.system.OssStsToken
import com.dorvitro.windflow.core.net.base.Result

interface SystemDataSource {

    suspend fun getAppConfig(): Result<AppConfig>
    suspend fun getOssToken(): Result<OssStsToken>
    suspend fun queryLunarMood(yyyyMMdd: String = ""): Result<LunarMood>
    suspend fun queryLunarOnlyDate(yyyyMMdd: String = ""): Result<String>
    suspend fun submitOpinion(
        content: String,
        images: List<String>,
        contact: String
    ): Result<String>
}
