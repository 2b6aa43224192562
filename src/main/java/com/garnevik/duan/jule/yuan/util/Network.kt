/*
 * Reports whether the device has a network connection, via utilcode's NetworkUtils.
 */
package com.garnevik.duan.jule.yuan.util

import com.blankj.utilcode.util.NetworkUtils

fun isInternetAvailable(): Boolean = NetworkUtils.isConnected()
