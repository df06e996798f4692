package com.misaza.global.support;

/**
 * Argument checks of the SDK: a null argument throws NullPointerException with the argument's name.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns the reference, so the check can wrap an assignment inline.
     */
    public static <T> T checkNotNull(T reference, String name) {
        if (reference == null) {
            throw new NullPointerException(name + " == null");
        }
        return reference;
    }
}
