/*
 * Groups app source, channel, integer app version and config key; every field is required.
 */
package com.garnevik.duan.jule.yuan.bean

data class GetbyconfigkeyRequest(
    var appSource : String,
    var channel : String,
    var appVersion : Int,
    var configKey :String
)
