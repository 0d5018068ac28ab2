/*
 * Tracks whether any activity of the app is visible, and initializes MMKV and the WeChat pay
 * helper when the process starts. A shared activity counter in the lifecycle callbacks detects the
 * first start and the last stop. The result is written as "true" or "false" under the
 * app_foreground key in globalCache, and isAppInForeground reads it back.
 */
package com.dorvitro.windflow

import android.app.Application
import com.dorvitro.windflow.utils.WechatPayUtil
import com.tencent.mmkv.MMKV
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class WindflowApplication : Hilt_WindflowApplication() {
    
    /**
     * Plain HashMap with no locking; the lifecycle callbacks fill the app_foreground key, and
     * other keys can be stored here too.
     */
    val globalCache = HashMap<String, String>()
    
    override fun onCreate() {
        super.onCreate()
        // MMKV must be initialized before any MMKV instance is used, so it runs first.
        MMKV.initialize(this)
        WechatPayUtil.initWXAPI(this)
        
        // 添加应用生命周期监听
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }
    
    override fun onTerminate() {
        super.onTerminate()
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
    }
    
    /**
     * The property is assigned while the object is constructed, so it is already set when onCreate
     * registers it.
     */
    private val lifecycleCallbacks = object : android.app.Application.ActivityLifecycleCallbacks {
        // Counts started but not yet stopped activities; with two activities, A starts (1,
        // foreground), B starts (2), A stops (1), and no background event fires.
        private var activityCount = 0
        
        override fun onActivityCreated(activity: android.app.Activity, savedInstanceState: android.os.Bundle?) {}
        override fun onActivityStarted(activity: android.app.Activity) {
            activityCount++
            if (activityCount == 1) {
                // 应用进入前台
                android.util.Log.d("WindflowApplication", "App came to foreground")
                onAppForeground()
            }
        }
        override fun onActivityResumed(activity: android.app.Activity) {}
        override fun onActivityPaused(activity: android.app.Activity) {}
        override fun onActivityStopped(activity: android.app.Activity) {
            // Reaching 0 means no activity is visible, e.g. after Home is pressed or the last
            // activity finishes.
            activityCount--
            if (activityCount == 0) {
                // 应用进入后台
                android.util.Log.d("WindflowApplication", "App went to background")
                onAppBackground()
            }
        }
        override fun onActivitySaveInstanceState(activity: android.app.Activity, outState: android.os.Bundle) {}
        override fun onActivityDestroyed(activity: android.app.Activity) {}
    }
    
    private fun onAppForeground() {
        globalCache["app_foreground"] = "true"
        android.util.Log.d("WindflowApplication", "App foreground - WebSocket reconnection may be needed")
    }
    
    private fun onAppBackground() {
        globalCache["app_foreground"] = "false"
        android.util.Log.d("WindflowApplication", "App background - WebSocket connection may be affected")
    }
    
    /**
     * 检查应用是否在前台
     */
    fun isAppInForeground(): Boolean {
        // The key is absent before the first activity starts, so this returns false until then.
        return globalCache["app_foreground"] == "true"
    }
}
