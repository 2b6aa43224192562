/*
 * Holds one daily task snapshot as a data class: movie view, movie unlock and box unlock counts
 * sit beside their required counts and award amounts.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

/**
 * Only the last four fields are var, so they can change in place without copy().
 */
data class DailyTaskBean(
    val firstAward: Int,
    val dailyAward: Long,
    val cyclePayProductPrice: String,
    val defaultProductPrice: String,
    val openPayBack: Boolean,
    val payBackShow: Boolean,
    val payBackProductCode: String,
    val movieViewNumber: Int,
    val requireMovieViewNumber: Int,
    val movieViewAward: Long,
    val movieUnlockNumber: Int,
    val requireMovieUnlockNumber: Int,
    val movieUnlockAward: Int,
    val boxUnlockNumber: Int,
    val boxUnlockAward: Long,
    val requireBoxUnlockNumber: Int,
    val boxAllUnlockAward: Long,
    var maxAdVideoNumber: Int,
    var adVideoNumber: Int,
    var videoNumber: Int,
    var notReceivedMedalCount: Int
)
