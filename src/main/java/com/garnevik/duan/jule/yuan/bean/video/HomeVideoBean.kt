/*
 * Holds one row of a multi-type list: itemType picks its view type, data holds that row's dramas,
 * and isShowAdvert flags the advert.
 */
package com.garnevik.duan.jule.yuan.bean.video

import com.bytedance.sdk.djx.model.DJXDrama
import com.chad.library.adapter.base.entity.MultiItemEntity

class HomeVideoBean(override val itemType: Int) : MultiItemEntity {


    var data: MutableList<DJXDrama> = mutableListOf()

    var isShowAdvert = false

    override fun toString(): String {
        return itemType.toString()
    }
}
