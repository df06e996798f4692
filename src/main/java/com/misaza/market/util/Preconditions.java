/*
 * Argument guard that throws IllegalStateException naming the null argument, for example "config
 * is null", and otherwise returns the argument.
 */
package com.misaza.market.util;

public class Preconditions {
    public static <T> T requireNonNull(T object, String objectName) {
        if (object == null) {
            throw new IllegalStateException(objectName + " is null");
        }
        return object;
    }
}
