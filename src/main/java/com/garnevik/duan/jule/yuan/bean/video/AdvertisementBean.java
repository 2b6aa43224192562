package com.garnevik.duan.jule.yuan.bean.video;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Carries no data; instances differ from other list rows only by their item type.
 */
public class AdvertisementBean implements Serializable , MultiItemEntity {


    // Item type used for advertisement rows in multi-type lists
    public int getItemType() {
        return 2;
    }


}
