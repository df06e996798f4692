/*
 * Exposes one custom permission name, under this package's namespace, as a compile-time string
 * constant.
 */
package com.netease.ntunisdk.hero_hmt;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.netease.ntunisdk.hero_hmt.permission.C2D_MESSAGE";
    }
}
