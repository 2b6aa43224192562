/*
 * Holds a login's nickname and picture, both required non-null strings.
 */
package com.garnevik.duan.jule.yuan.bean

data class WxLoginBean(
        val nick: String,
        val pic: String
) {

}
