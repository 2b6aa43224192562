/*
 * Holds one channel's switch settings in a mutable data class: an integer id, the channel string,
 * many integer flag fields whose codes are not interpreted here, two lists of nested records, and
 * three extra strings.
 */
package com.garnevik.duan.jule.yuan.bean

/**
 * equals, hashCode, toString and copy cover every constructor property, including both lists, so
 * changing any var changes equality.
 */
data class SelectChannelSwitch(
    var id: Int,
    //渠道号
    var channel: String,
    var channelSwitchStatus: Int,
    var protocolStatus: Int,
    var iosAuditFlag: Int,
    var installStatus: Int,
    var hasTagApp: Int,
    var hasTagDesktop: Int,
    var noTagApp: Int,
    var noTagDesktop: Int,
    var hasTagIcon: Int,
    var hasTagInstall: Int,
    var noTagIcon: Int,
    var noTagInstall: Int,
    var hasTagDeviceMag: Int,
    var noTagDeviceMag: Int,
    var payChannel: Int,
    var hasTagWallpaper: Int,
    var noTagWallpaper: Int,
    var quickappWake: Int,
    var quickAppAd: Int,
    var outsidePop: Int,
    var channelSwitch: Int,
    var appReviewStatus: Int,
    var abnormalDeviceFiltering: Int,
    var lastClickValidTime: List<LastClickValidTime>,
    var channelSwitchConfig: List<ChannelSwitchConfig>,
    var ext1: String,
    var ext2: String,
    var ext3: String,


    )
