/*
 * Declares a memberless class; only its type tells instances apart.
 */
package com.garnevik.duan.jule.yuan.bean

class WithdrawFinishEvent
