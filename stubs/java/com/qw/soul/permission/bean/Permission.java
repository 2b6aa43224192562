// Stand-in for the permission library's result entry: a permission name and the platform's answer.
package com.qw.soul.permission.bean;

public class Permission {
    public final String permissionName;
    public final boolean granted;

    public Permission(String permissionName, boolean granted) {
        this.permissionName = permissionName;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return permissionName + (granted ? " granted" : " denied");
    }
}
