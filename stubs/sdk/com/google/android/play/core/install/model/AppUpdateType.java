// Stand-in for Play Core's in-app update types (com.google.android.play.core.install.model.AppUpdateType),
// with only the type this app asks for.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    /** A full-screen update that the user goes through before using the app again. */
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
