// Stand-in helper of the permission stand-ins (this library and the SoulPermission one): a headless
// fragment added to the activity that asks the platform (requestPermissions) and hands the answer on.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5e11;
    private String[] permissions;
    private Result result;

    public interface Result {
        /** never: a refused one may not be asked again (no rationale to show) */
        void onResult(List<String> granted, List<String> denied, boolean never);
    }

    public static void request(FragmentActivity activity, String[] permissions, Result result) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.result = result;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
        if (requestCode != REQUEST_CODE || result == null) return;
        List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
        boolean never = false;
        if (names.length == 0) for (String p : permissions) denied.add(p);
        for (int i = 0; i < names.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(names[i]);
            } else {
                denied.add(names[i]);
                never |= !shouldShowRequestPermissionRationale(names[i]);
            }
        }
        Result r = result;
        result = null;
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        r.onResult(granted, denied, never);
    }
}
