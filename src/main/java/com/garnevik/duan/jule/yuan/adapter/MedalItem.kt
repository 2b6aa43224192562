/*
 * Holds one medal's name, description, condition text and status code, plus the icon address for
 * each status.
 */
package com.garnevik.duan.jule.yuan.adapter

data class MedalItem(
    val claimedIconUrl:String,
    val desc:String,			//勋章描述
    val id:Int,	//勋章ID
    val name:String,			//勋章名称
    val notClaimedIconUrl:String,
    val notReceivedIconUrl:String,
    val status:Int,	//勋章状态，0-未领取，1-已领取未佩戴，2-已领取已佩戴
    val subType:String,			//子分类名称
    val target:String,   //达成条件描述
)
