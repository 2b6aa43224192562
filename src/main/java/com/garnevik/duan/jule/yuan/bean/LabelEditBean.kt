/*
 * Pairs a base64 image with label text; both fields start as null.
 */
package com.garnevik.duan.jule.yuan.bean

class LabelEditBean {
    /*** 图片base64*/
    var imageBase64: String? = null
    /*** 标签文本内容*/
    var serviceChoice: String? = null
}
