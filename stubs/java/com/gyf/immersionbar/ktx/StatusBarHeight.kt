// Partial stand-in for the served status-bar library's ktx: the code imports a function
// getStatusBarHeight(), which the ktx offers as the property statusBarHeight; this hands on to it.
@file:JvmName("StatusBarHeightStandIn")

package com.gyf.immersionbar.ktx

import android.app.Activity

fun Activity.getStatusBarHeight(): Int = statusBarHeight
