package com.dorvitro.windflow.activities.main

/**
 * 全量刷新：依次请求应用配置、心情、提示卡片和用户信息。
 */
internal fun MainViewModel.refreshAll() {
    // Empty callbacks, so each request applies only its own result handling.
    getAppConfig({}, {})
    queryLunarMood({}, {})
    getChatQueryHintCards({}, {})
    queryUserInfo({}, {})
}
