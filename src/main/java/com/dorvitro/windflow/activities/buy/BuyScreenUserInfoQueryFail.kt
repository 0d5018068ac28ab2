package com.dorvitro.windflow.activities.buy

// No-op action run by the buy screen's lifecycle observer.
internal suspend fun buyScreenUserInfoQueryFail() {}
