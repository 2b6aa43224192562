/*
 * A multi-item list entry: the fixed itemType picks the adapter's view type, and data optionally
 * holds an invite user; toString prints only the type.
 */
package com.garnevik.duan.jule.yuan.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class InviteFriendHeadBean(override val itemType: Int) : MultiItemEntity {
    var data: InviteMessageBean.InviteUserList? = null

    override fun toString(): String {
        return itemType.toString()
    }
}
