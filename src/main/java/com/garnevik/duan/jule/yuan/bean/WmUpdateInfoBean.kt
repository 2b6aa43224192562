/*
 * Holds update info: version id, change notes, a text force-update flag and a download URL.
 */
package com.garnevik.duan.jule.yuan.bean

class WmUpdateInfoBean {
    var versionId // 版本号
            : String? = null
    var versionBody // 更新内容
            : String? = null
    var mustUpdate // 是否强制更新
            : String? = null
    var downloadUrl: String? = null // 更新地址
}
