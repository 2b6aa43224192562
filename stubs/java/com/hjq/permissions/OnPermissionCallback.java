// Stand-in for the permission library's result callback: onGranted with the granted ones (all: every
// one asked for), onDenied with the refused ones (never: one of them may not be asked again).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
