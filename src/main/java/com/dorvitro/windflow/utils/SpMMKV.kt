package com.dorvitro.windflow.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * The account's key-value store on MMKV's default instance (MMKV.initialize runs in
 * WindflowApplication.onCreate); AccountUtil.accountLogout clears it.
 */
object SpMMKV : MMKVStore(null)

/**
 * A key-value store on one MMKV instance: the default one when id is null, else the one named id.
 */
open class MMKVStore(private val id: String?) {
    val mmkv: MMKV?
        get() = if (id == null) MMKV.defaultMMKV() else MMKV.mmkvWithID(id)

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
