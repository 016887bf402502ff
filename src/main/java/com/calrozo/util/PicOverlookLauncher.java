/*
 * Starts PicOverlookBakActivity with the index of the image to show first under "check_pos" and
 * the image paths under "pics", taken from either a comma-separated string or a list.
 */
package com.calrozo.util;

import android.content.Context;
import android.content.Intent;

import com.calrozo.ui.PicOverlookBakActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PicOverlookLauncher {

    public static void startPicOverlook(Context context, int checkPos, String pics) {
        List<String> picList = splitPics(pics);
        Intent intent = new Intent(context, PicOverlookBakActivity.class);
        intent.putExtra("check_pos", checkPos);

        // putStringArrayListExtra needs an ArrayList, and Arrays.asList does not return
        // java.util.ArrayList, so the paths are copied.
        ArrayList<String> imgList = new ArrayList<>();
        imgList.addAll(picList);
        intent.putStringArrayListExtra("pics", imgList);
        context.startActivity(intent);
    }

    public static void startPicOverlookList(Context context, int checkPos, List<String> picList) {
        Intent intent = new Intent(context, PicOverlookBakActivity.class);
        intent.putExtra("check_pos", checkPos);

        ArrayList<String> imgList = new ArrayList<>();
        imgList.addAll(picList);
        intent.putStringArrayListExtra("pics", imgList);
        context.startActivity(intent);
    }

    /**
     * String.split drops trailing empty pieces, so "a,b," gives two paths, while an empty string
     * gives one empty path.
     */
    private static List<String> splitPics(String pics) {
        return Arrays.asList(pics.split(","));
    }
}
