/*
 * Reacts to the outcome of a permission request made from WmProtectActivity: when every permission
 * is granted it does nothing, and when any is refused it shows a CkBZDialogWm on that activity.
 */
package com.garnevik.duan.jule.yuan.ui.mine

import com.garnevik.duan.jule.yuan.dialog.CkBZDialogWm
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener

//权限申请回调监听
class PermissionDeniedListener internal constructor(private val activity: WmProtectActivity):
    CheckRequestPermissionsListener {
    override fun onAllPermissionOk(allPermissions: Array<Permission>) {


    }

    override fun onPermissionDenied(refusedPermissions: Array<Permission>) {
        CkBZDialogWm(activity).show()
    }
}
