/*
 * Holds one achievement's text, three status icon URLs, received time, status code and target.
 */
package com.garnevik.duan.jule.yuan.adapter

data class GroupItem(
    val desc: String,
    val id: Int,
    val name: String,
    val notClaimedIconUrl: String,
    val claimedIconUrl: String,
    val notReceivedIconUrl: String,
    val receivedTime: String,
    val status: Int,
    val subType: String,
    val target: String
)
