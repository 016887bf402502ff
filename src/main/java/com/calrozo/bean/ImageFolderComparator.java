/*
 * Compares two ImageFolder values by getCount alone, returning 1, -1 or 0.
 */
package com.calrozo.bean;

import java.util.Comparator;

/**
 * 按图片数量降序排列文件夹
 */

public class ImageFolderComparator implements Comparator<ImageFolder>{
    @Override
    public int compare(ImageFolder lhs, ImageFolder rhs) {
        // Counts of 3 and 7 return 1, which places the folder with 3 after the one with 7.
        if (lhs.getCount() < rhs.getCount()) {
            return 1;
        } else if (lhs.getCount() > rhs.getCount()) {
            return -1;
        } else  {
            return 0;
        }
    }
}
