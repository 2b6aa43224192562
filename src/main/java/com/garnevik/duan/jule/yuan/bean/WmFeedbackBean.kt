/*
 * A mutable request body: all text fields start null, and feedbackType starts at 0, which is none
 * of the listed types.
 */
package com.garnevik.duan.jule.yuan.bean

// Body of gj_app/v1/feedback/add.json; feedbackType 1, 2, 3 or 99.
class WmFeedbackBean {
    var appSource: String? = null
    var appVersion: String? = null
    var deviceId: String? = null
    var content: String? = null
    var contactInformation: String? = null
    var feedbackType: Int = 0
}
