/*
 * set picks the typed encode by the value's runtime type, stores any other object as its toString
 * text, and removes the key on null. getInt returns the default, 0 unless one is given, when the
 * key is absent.
 */
package com.garnevik.duan.jule.yuan.util

import com.tencent.mmkv.MMKV

// Key-value store over the default MMKV instance (MMKV.initialize runs in the Application).
object MmkvUtil {
    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    fun set(key: String, value: Any?) {
        when (value) {
            is String -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            null -> mmkv.removeValueForKey(key)
            else -> mmkv.encode(key, value.toString())
        }
    }

    fun getString(key: String): String? = mmkv.decodeString(key)

    fun getInt(key: String, default: Int = 0): Int = mmkv.decodeInt(key, default)

    fun setInt(key: String, value: Int) {
        mmkv.encode(key, value)
    }
}
