/*
 * Describes an update release with version, force flag, APK URL, notes and timestamps, all
 * read-only and null at start.
 */
package com.garnevik.duan.jule.yuan.bean

class WmUpdateBean {
    val id: String? = null
    val appSource: String? = null
    val channel: String? = null
    val appVersion: Int? = null // 版本号
    /**
     * Kept as text, not a Boolean.
     */
    val force: String? = null
    val apkUrl: String? = null
    val content: String? = null
    val createTime: String? = null
    val updateTime: String? = null
}
