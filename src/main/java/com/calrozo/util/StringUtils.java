/*
 * Counts how often element occurs in s, overlaps included, because each search restarts one past
 * the last hit: "aaa" with "aa" gives 2.
 */
package com.calrozo.util;

public class StringUtils {

    public static int countOccurrences(String s, String element){
        int count = 0;
        for(int i = s.indexOf(element); i > -1; i = i < s.length() ? s.indexOf(element, i + 1) : -1)
            count++;
        return count;
    }
}
