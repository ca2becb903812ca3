// Stands in for XXPermissions: granted ones answer at once, the rest are asked of Android via a headless
// Fragment. MANAGE_EXTERNAL_STORAGE = all-files access on API 30+, else the storage group.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {
    public static final int REQUEST_CODE = 1025;
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(String[]... groups) {
        for (String[] group : groups) permission(group);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> ask = new ArrayList<>();
        for (String p : permissions)
            if (!isGranted(context, p)) {
                boolean all = p.equals(Permission.MANAGE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < 30;
                ask.addAll(all ? Arrays.asList(Permission.Group.STORAGE) : Arrays.asList(p));
            }
        if (ask.isEmpty()) {
            callback.onGranted(permissions, true);
        } else if (context instanceof FragmentActivity) {
            RequestFragment f = new RequestFragment();
            f.asked = ask.toArray(new String[0]);
            f.permissions = permissions;
            f.callback = callback;
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(f, null)
                    .commitAllowingStateLoss();
        } else {
            callback.onDenied(ask, false);
        }
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            boolean ok = !p.equals(Permission.MANAGE_EXTERNAL_STORAGE)
                    ? ContextCompat.checkSelfPermission(context, p) == PackageManager.PERMISSION_GRANTED
                    : Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager(Environment.getExternalStorageDirectory())
                    : isGranted(context, Permission.Group.STORAGE);
            if (!ok) return false;
        }
        return true;
    }

    public static boolean isGranted(Context context, String[]... groups) {
        for (String[] group : groups) if (!isGranted(context, group)) return false;
        return true;
    }

    /** Opens the app's details page in Settings; the result comes back with REQUEST_CODE. */
    public static void startPermissionActivity(Activity activity, String... permissions) {
        // Unlike XXPermissions, the given permissions are ignored and only the app details page
        // opens. The library picks the settings page to suit the permissions, such as the
        // all-files access page for MANAGE_EXTERNAL_STORAGE.
        activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)), REQUEST_CODE);
    }

    public static void startPermissionActivity(Activity activity, String[]... groups) {
        // The groups are dropped as well, so this too opens only the app details page.
        startPermissionActivity(activity, new String[0]);
    }

    public static class RequestFragment extends Fragment {
        String[] asked;
        List<String> permissions;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(asked, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
            boolean never = false;
            for (String p : permissions) {
                boolean ok = isGranted(requireContext(), p);
                (ok ? granted : denied).add(p);
                never |= !ok && !shouldShowRequestPermissionRationale(p);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
            if (!denied.isEmpty()) callback.onDenied(denied, never);
        }
    }
}
