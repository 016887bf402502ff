/*
 * Converts between lists and arrays of strings; toStringArray passes an array sized to the list,
 * so toArray fills that array and returns it.
 */
package com.calrozo.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArrayUtil {

    public static String[] toStringArray(List<String> list) {
        return list.toArray(new String[list.size()]);
    }

    /** A modifiable copy of the array. */
    public static List<String> toList(String[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }
}
