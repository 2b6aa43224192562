package com.garnevik.duan.jule.yuan.bean.video

import java.io.Serializable

// One tab of the episode picker: page index (1-based) covering episodes minIndex..maxIndex.
data class VideoGatherBean(
    val index: Int,
    val indexName: String,
    val minIndex: Int,
    val maxIndex: Int,
    var isSelect: Boolean = false
) : Serializable
