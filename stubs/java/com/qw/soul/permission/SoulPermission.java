// Stand-in for the permission library: asks the platform for the top activity (the resumed one, as
// utilcodex's ActivityUtils finds it). All granted (checkSelfPermission) -> onAllPermissionOk at once;
// else it requests the missing ones (through the XXPermissions stand-in's PermissionFragment) and
// reports onAllPermissionOk or onPermissionDenied(refused ones) from the platform's answer. No
// FragmentActivity on top counts as refused.
package com.qw.soul.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.hjq.permissions.PermissionFragment;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public final class SoulPermission {
    private static final SoulPermission INSTANCE = new SoulPermission();

    private SoulPermission() {
    }

    public static SoulPermission getInstance() {
        return INSTANCE;
    }

    public void checkAndRequestPermissions(Permissions permissions, CheckRequestPermissionsListener listener) {
        Activity activity = ActivityUtils.getTopActivity();
        List<String> missing = new ArrayList<>();
        Permission[] all = new Permission[permissions.names.length];
        for (int i = 0; i < all.length; i++) {
            String name = permissions.names[i];
            boolean granted = activity != null
                    && activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
            all[i] = new Permission(name, granted);
            if (!granted) missing.add(name);
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(all);
        } else if (!(activity instanceof FragmentActivity)) {
            listener.onPermissionDenied(all);
        } else {
            PermissionFragment.request((FragmentActivity) activity, missing.toArray(new String[0]), (granted, denied, never) -> {
                if (denied.isEmpty()) {
                    Permission[] ok = new Permission[all.length];
                    for (int i = 0; i < ok.length; i++) ok[i] = new Permission(all[i].permissionName, true);
                    listener.onAllPermissionOk(ok);
                } else {
                    Permission[] refused = new Permission[denied.size()];
                    for (int i = 0; i < refused.length; i++) refused[i] = new Permission(denied.get(i), false);
                    listener.onPermissionDenied(refused);
                }
            });
        }
    }
}
