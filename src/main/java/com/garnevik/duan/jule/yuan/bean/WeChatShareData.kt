/*
 * Holds a shared page's URL, title, description and thumbnail as raw bytes.
 */
package com.garnevik.duan.jule.yuan.bean

data class WeChatShareData(var url: String, val description: String, val title: String,var thumbData: ByteArray)
