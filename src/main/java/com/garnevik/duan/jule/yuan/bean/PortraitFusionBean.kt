/*
 * Pairs a source base64 image with a template base64 image, both nullable.
 */
package com.garnevik.duan.jule.yuan.bean

class PortraitFusionBean {
    //原图base64图片数据
    var imageBase64: String? = null
     //模板图片base64数据
    var templateBase64: String? = null
}
