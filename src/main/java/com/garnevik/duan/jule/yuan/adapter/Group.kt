/*
 * Holds one named achievement group and its list of items.
 */
package com.garnevik.duan.jule.yuan.adapter

data class Group(
    val groupItems: List<GroupItem>,
    val id: Int,
    val name: String
)
