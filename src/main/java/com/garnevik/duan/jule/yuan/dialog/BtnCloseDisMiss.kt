/*
 * A plain interface rather than a fun interface, so implementers pass an object that overrides
 * dismissCallBack.
 */
package com.garnevik.duan.jule.yuan.dialog

interface BtnCloseDisMiss {
    fun dismissCallBack()
}
