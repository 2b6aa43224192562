/*
 * Holds the app source and channel for an update request.
 */
package com.garnevik.duan.jule.yuan.bean

class WmUpdateRequest {
    var appSource: String? = null // 应用来源
    var channel: String? = null // 渠道
}
