/*
 * Caches IDs in MMKV under a key built from the ID type's name, so each type is fetched once and
 * later calls are answered from storage. getId reads that key first and calls the subclass's
 * getIdInternal only when it is empty; subclasses such as OAIDGetter call cache() when they obtain
 * a value.
 */
package com.solrato.base.core

import com.solrato.base.core.callback.IdCallback
import com.solrato.base.core.callback.IdType
import com.solrato.base.jputs.JPMmkvUtils
import org.json.JSONException

abstract class CacheIdGetter(private val idType: IdType): IdGetter {

    @Throws(JSONException::class)
    protected abstract fun getIdInternal(callback: IdCallback)

    override fun getId(callback: IdCallback) {
        val cache = JPMmkvUtils.getString("ID:${idType.name}")
        // An empty read means nothing is stored yet. An exception from the subclass is logged and
        // reported as an empty ID without the cached flag.
        if (cache.isEmpty()) {
            try {
                getIdInternal(callback)
            } catch (e: Exception) {
                CoreSDK.logger.error("获取ID:$idType 失败", e)
                callback.onId("", idType)
            }
        } else {
            // The sentinel marks an earlier empty result, so it is reported as an empty cached ID
            // instead of being fetched again.
            if (cache == "000000000000000000000") {
                callback.onId("", idType, true)
            } else {
                callback.onId(cache, idType, true)
            }
        }
    }

    fun cache(id: String?) {
        // Null or empty IDs are stored as the sentinel, because an empty stored value would read
        // back as never fetched.
        if (id.isNullOrEmpty()) {
            JPMmkvUtils.set("ID:${idType.name}", "000000000000000000000")
        } else {
            JPMmkvUtils.set("ID:${idType.name}", id)
        }
    }
}
