/*
 * Carries launchCds, a non-null list of strings, with data-class equality and copy.
 */
package com.garnevik.duan.jule.yuan.bean

data class ChannelSwitchConfig(
    var launchCds : List<String>
)
