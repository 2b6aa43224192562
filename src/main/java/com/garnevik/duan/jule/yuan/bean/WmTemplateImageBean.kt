/*
 * Holds a transparent template's mask and foreground image URLs, or an error message.
 */
package com.garnevik.duan.jule.yuan.bean

class WmTemplateImageBean {
    var mask: String? = null // 透明模板背景图
    var foreground_image: String? = null // 透明模板前景图
    var errorMessage: String? = null
}
