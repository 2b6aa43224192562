/*
 * Splits an episode count into numbered tab ranges for an episode picker.
 */
package com.garnevik.duan.jule.yuan.util

import com.garnevik.duan.jule.yuan.bean.video.VideoGatherBean

object VideoGatherUtils {
    /** Episodes 1..[total] in tabs of [pageSize] ("1-30", "31-60", ...); the tab holding [current] is selected. */
    fun splitTotalIndex(current: Int, total: Int, pageSize: Int): List<VideoGatherBean> {
        val list = ArrayList<VideoGatherBean>()
        var min = 1
        // A total of 0 or less gives an empty list; pageSize must be positive, or min never
        // advances and the loop does not end.
        while (min <= total) {
            // The last tab is cut at total: total 70 with pageSize 30 gives 1-30, 31-60 and 61-70.
            val max = minOf(min + pageSize - 1, total)
            list.add(VideoGatherBean(index = list.size + 1, minIndex = min, maxIndex = max, indexName = "$min-$max",
                isSelect = current in min..max))
            min = max + 1
        }
        return list
    }
}
