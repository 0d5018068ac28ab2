package com.dorvitro.windflow.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * The app's key-value store on MMKV's default instance (MMKV.initialize runs in
 * WindflowApplication.onCreate).
 */
object SpMMKV {
    val mmkv: MMKV?
        get() = MMKV.defaultMMKV()

    fun getString(key: String): String? = mmkv?.decodeString(key)

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = mmkv?.decodeBool(key, defaultValue) ?: defaultValue

    fun put(key: String, value: Any) {
        when (value) {
            is String -> mmkv?.encode(key, value)
            is Int -> mmkv?.encode(key, value)
            is Boolean -> mmkv?.encode(key, value)
            is Parcelable -> mmkv?.encode(key, value)
            else -> throw IllegalArgumentException("Unsupported value type: ${value::class.java}")
        }
    }

    fun clearAll() {
        mmkv?.clearAll()
    }
}
