/*
 * Maps a Bitmap.Config to the bytes each pixel takes, so a caller can estimate a bitmap's memory
 * size as width × height × this value.
 */
package com.calrozo.util;

import android.graphics.Bitmap;

public class BitmapUtil {

    /**
     * 每像素所占字节数
     */
    public static int getBytesPerPixel(Bitmap.Config config) {
        if (Bitmap.Config.ALPHA_8 == config) { // 1
            return 1;
        } else if (Bitmap.Config.ARGB_4444 == config) { // 2
            return 2;
        } else if (Bitmap.Config.ARGB_8888 == config) { // 4
            return 4;
        } else if (Bitmap.Config.RGB_565 == config) { // 2
            return 2;
        }
        // Any other config, null included, falls back to 1.
        return 1;
    }
}
