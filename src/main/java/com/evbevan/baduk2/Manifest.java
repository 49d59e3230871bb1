/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package com.evbevan.baduk2;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.evbevan.baduk2.permission.C2D_MESSAGE";
    }
}
