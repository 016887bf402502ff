package com.calrozo.util;

import java.util.List;

/**
 * Several image paths travel as one string, each followed by "&&" (the form PostPhotoService
 * recognises, and the form c_identity_img comes in).
 */
public class ImageEncoder {

    public static String encodeImages(List<String> paths) {
        StringBuilder builder = new StringBuilder();
        for (String path : paths) {
            builder.append(path).append("&&");
        }
        return builder.toString();
    }

    public static String[] splitPaths(String value) {
        return value.split("&&");
    }
}
