/*
 * Holds one nullable base64 image string, which stays null until assigned.
 */
package com.garnevik.duan.jule.yuan.bean

class ImageBaseBean {
    /**
     * 底片
     */
    var imageBase64: String? = null
}
