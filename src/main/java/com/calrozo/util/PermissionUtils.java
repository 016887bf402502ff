/*
 * Checks each permission against the activity and asks only for the ones not yet granted; the
 * single-permission form wraps the list form.
 */
package com.calrozo.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * True when every permission is already granted. Otherwise the missing ones are requested with
 * request code 2, and the activity's onRequestPermissionsResult carries on.
 */
public class PermissionUtils {

    public static boolean requestPermission(String permission, Activity activity) {
        return requestPermissions(Collections.singletonList(permission), activity);
    }

    public static boolean requestPermissions(List<String> permissions, Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Granted permissions are left out, so of two where one is granted only the other is
            // requested.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty input list also ends here, returning true without asking anything.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), 2);
        return false;
    }
}
