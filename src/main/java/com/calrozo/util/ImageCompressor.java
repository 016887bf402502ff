package com.calrozo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.calrozo.ui.MyApplication;

import java.io.File;

public class ImageCompressor {

    /**
     * The result keeps the input's length and indexes. An entry stays null when its original file
     * does not exist.
     */
    public static String[] compressImages(String[] paths) {
        String[] newPaths = new String[paths.length];

        a.a.a.a_2 compressor = new a.a.a.a_2.a_3(MyApplication.getInstance())
                .a(720.0f)
                .b(1280.0f)
                .a(50)
                .a(Bitmap.CompressFormat.JPEG)
                .a(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath())
                .a();
        for (int i = 0; i < paths.length; i++) {
            String originalPath = paths[i];
            File origin = new File(originalPath);
            File comp = compressor.a(origin);
            // The existence check follows the compressor call, so the compressor still receives
            // the path of a missing file.
            if (!origin.exists()) {
                continue;
            }
            newPaths[i] = comp.getAbsolutePath();
        }
        return newPaths;
    }

}
