// Stand-in for XXPermissions (com.hjq.permissions): written from this app's calls; not the library's code.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks and requests runtime permissions. The request runs in a headless fragment added to the
 * activity, which receives the system's answer and hands it to the OnPermission callback.
 */
public final class XXPermissions {

    private final Activity activity;
    private String[] permissions;
    private boolean constant;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public static boolean isHasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks again while permissions are refused but not refused for good. */
    public XXPermissions constantRequest() {
        constant = true;
        return this;
    }

    public XXPermissions permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission callback) {
        if (isHasPermission(activity, permissions)) {
            callback.hasPermission(new ArrayList<>(Arrays.asList(permissions)), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.constant = constant;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    /** Headless fragment that makes the request and receives its result. */
    public static class PermissionFragment extends Fragment {

        private static final int REQUEST_CODE = 1;

        String[] permissions;
        boolean constant;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (savedInstanceState == null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        quick = true;
                    }
                }
            }
            if (constant && !denied.isEmpty() && !quick) {
                requestPermissions(this.permissions, REQUEST_CODE);
                return;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.noPermission(denied, quick);
            }
        }
    }
}
