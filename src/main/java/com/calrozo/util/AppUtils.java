/*
 * Static helpers that read paths, sizes and the version name from the Context: external picture
 * and download directories, the cache directory, the status bar and action bar heights in pixels,
 * and the installed version name.
 */
package com.calrozo.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Environment;

import java.io.File;

public class AppUtils {

    /** Directory for captured pictures, in the app's external files. */
    public static String getImageDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }

    public static String getDownloadDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * The app's internal cache directory, unlike the two external directories above.
     */
    public static File getCacheDirectory(Context context) {
        return context.getCacheDir();
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimen by name. A missing resource gives id 0,
        // so the method returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getActionBarHeight(Context context) {
        // Reads actionBarSize from the context's theme; 0 when the theme doesn't define it. The
        // TypedArray is recycled because it is borrowed from a shared pool.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        int height = a.getDimensionPixelSize(0, 0);
        a.recycle();
        return height;
    }

    /**
     * The installed version name. MainActivity compares it with the server's c_version_no to decide
     * whether to offer an update.
     */
    public static String getDeviceId(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for an unknown version when the package can't be found.
            return "";
        }
    }
}
