/*
 * Logs permission results and, on a denial, stores whether the user chose never to be asked again.
 */
package com.garnevik.duan.jule.yuan.ui

import android.util.Log
import com.hjq.permissions.OnPermissionCallback
import com.garnevik.duan.jule.yuan.util.MmkvUtil

class PermissionCallback : OnPermissionCallback {
    override fun onGranted(permissions: MutableList<String>, all: Boolean) {
        Log.e("####", "onGranted")
    }
    override fun onDenied(permissions: MutableList<String>, never: Boolean) {
        Log.e("####", "onDenied")
        // Each denial overwrites the stored flag.
        MmkvUtil.set("write_external_storage_denied", never)
    }

}
