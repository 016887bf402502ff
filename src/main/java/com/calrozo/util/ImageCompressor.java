/*
 * Compresses a batch of image files into the public DCIM directory and returns their new paths.
 * One Compressor, limited to 720×1280, JPEG at quality 50, handles every file. The result array
 * has the same length and order as the input.
 */
package com.calrozo.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.calrozo.ui.MyApplication;

import id.zelory.compressor.Compressor;

import java.io.File;

public class ImageCompressor {

    public static String[] compressImages(String[] paths) {
        String[] newPaths = new String[paths.length];

        // Built once before the loop and reused for every file.
        Compressor compressor = new Compressor.Builder(MyApplication.getInstance())
                .setMaxWidth(720.0f)
                .setMaxHeight(1280.0f)
                .setQuality(50)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DCIM).getAbsolutePath())
                .build();
        for (int i = 0; i < paths.length; i++) {
            String originalPath = paths[i];
            File origin = new File(originalPath);
            // A missing file is skipped and its slot stays null, so callers must check each entry:
            // input [a, missing, c] gives [a', null, c'].
            if (!origin.exists()) {
                continue;
            }
            File comp = compressor.compressToFile(origin);
            newPaths[i] = comp.getAbsolutePath();
        }
        return newPaths;
    }

}
