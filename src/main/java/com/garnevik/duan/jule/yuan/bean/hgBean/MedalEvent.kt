/*
 * Bundles a price string, a GroupItem and a nullable flag defaulting to false.
 */
package com.garnevik.duan.jule.yuan.bean.hgBean

import com.garnevik.duan.jule.yuan.adapter.GroupItem

data class MedalEvent(val price: String, val groupItem: GroupItem, val isFromMedalDialog: Boolean? = false)
