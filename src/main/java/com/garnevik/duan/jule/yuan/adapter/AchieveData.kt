/*
 * Holds the achievement groups plus the user's medal count and not-claimed medal count.
 */
package com.garnevik.duan.jule.yuan.adapter

data class AchieveData(
    val groups: List<Group>,
    val notClaimedMedalCount: Int,
    val userMedalCount: Int
)
