/*
 * Holds a base64 image and a hairstyle type, both null until set.
 */
package com.garnevik.duan.jule.yuan.bean

class ChangeHairstyleBean {
     //base64图片数据
    var imageBase64: String? = null
    //发型类型
    var hairType: String? = null
}
