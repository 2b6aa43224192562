/*
 * Holds the label of one home video tab and whether that tab is selected.
 */
package com.garnevik.duan.jule.yuan.bean.video

class HomeVideoTabBean {

    var name: String = ""

    var isSelect = false
}
