/*
 * Treats null, empty and whitespace-only strings as empty; for example, "  " trims to length 0 and
 * returns true.
 */
package com.misaza.market.util;

public class StringUtil {
    public static boolean isEmpty(String input) {
        if (input == null || input.trim().length() == 0) {
            return true;
        }

        return false;
    }
}
