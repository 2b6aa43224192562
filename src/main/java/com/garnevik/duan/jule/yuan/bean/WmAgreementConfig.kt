/*
 * Holds an agreement's app source, channel, protocol type and URL, all null by default.
 */
package com.garnevik.duan.jule.yuan.bean

class WmAgreementConfig {
    var appSource: String? = null
    var channel: String? = null
    var protocolType // 协议类型
            : Int? = null
    var protocolUrl: String? = null
}
