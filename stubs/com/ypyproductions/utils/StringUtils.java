// Stands in for com.ypyproductions.utils.StringUtils (a utility library not served here).
package com.ypyproductions.utils;

public class StringUtils {

    // True for null, empty or blank text.
    public static boolean isEmptyString(String text) {
        return text == null || text.trim().length() == 0;
    }
}
