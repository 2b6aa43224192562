package com.garnevik.duan.jule.yuan.adapter

//用户勋章信息
data class MineAchieveData(
    val medalItems:List<MedalItem>,
    val userMedalCount:Int
)
