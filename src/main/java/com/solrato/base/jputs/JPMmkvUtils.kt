package com.solrato.base.jputs

import com.tencent.mmkv.MMKV

/**
 * The SDK's own key-value store, apart from the app's (MMKV must be initialised first).
 */
object JPMmkvUtils {
    private val mmkv: MMKV
        get() = MMKV.mmkvWithID("jp_sky")

    /** "" when the key is not set. */
    @JvmStatic
    fun getString(key: String): String = mmkv.decodeString(key, "") ?: ""

    @JvmStatic
    fun set(key: String, value: String) {
        mmkv.encode(key, value)
    }
}
