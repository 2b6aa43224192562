/*
 * A list item whose fixed itemType picks its view type in a multi-item adapter.
 */
package com.garnevik.duan.jule.yuan.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class WmFinishBean(override val itemType: Int) : MultiItemEntity {
    var itemId: Int? = null
    var aPositionEnum: String? = null
    /**
     * For itemId 5 and itemType 2 this gives "5==2"; a null itemId prints "null==2".
     */
    override fun toString(): String {
        return "$itemId==$itemType"
    }

}
