package com.garnevik.duan.jule.yuan.ext

import com.garnevik.duan.jule.yuan.R

/** Theme every BaseActivity sets before inflating its layout. */
val appTheme: Int = R.style.AppTheme

// Function forms of doubleCount (MakeMoneyExtKt.kt) and unlockSize (WmVideoExt.kt); the state stays there.
fun getDoubleCount(): Int = doubleCount

fun getUnlockSize(): Int = unlockSize
