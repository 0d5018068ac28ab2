/*
 * Gathers the app's config sections (version, feature-open flags, east page, web URLs) into one
 * object read from snake_case JSON keys.
 */
package com.dorvitro.windflow.core.net.resp.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so a response missing any of these keys fails to decode.
 */
@Serializable
data class NetAppConfigModel(
    @SerialName("app_version")
    val appVersion: NetAppVersionModel,
    @SerialName("flow_function_open_config") // 功能开放配置
    val flowFunctionOpenConfig: NetFlowFunctionOpenConfigModel,
    @SerialName("east_page_config")
    val eastPageConfig: NetEastPageConfigModel,
    @SerialName("web_url_config")
    val webUrlConfig: NetWebUrlConfigModel
)
