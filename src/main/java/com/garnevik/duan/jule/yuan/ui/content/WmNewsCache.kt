/*
 * Keeps liked and favoured news items in two in-memory sets on one lazily created instance. Adding
 * an item twice keeps one entry, removing an absent item does nothing, and insertion order is
 * kept.
 */
package com.garnevik.duan.jule.yuan.ui.content

import com.bytedance.sdk.dp.IDPNativeData

/** The news items liked and favoured in this run. */
class WmNewsCache private constructor() {
    private val likeNews = LinkedHashSet<IDPNativeData>()
    private val favorNews = LinkedHashSet<IDPNativeData>()

    fun saveLikeNews(item: IDPNativeData) {
        likeNews.add(item)
    }

    fun removeLikeNews(item: IDPNativeData) {
        likeNews.remove(item)
    }

    fun saveFavorNews(item: IDPNativeData) {
        favorNews.add(item)
    }

    fun removeFavorNews(item: IDPNativeData) {
        favorNews.remove(item)
    }

    companion object {
        private val sInstance by lazy { WmNewsCache() }

        fun getInstance(): WmNewsCache = sInstance
    }
}
