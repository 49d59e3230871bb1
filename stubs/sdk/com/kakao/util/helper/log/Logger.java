// Stand-in for the Kakao SDK's logger (com.kakao.util.helper.log.Logger): android.util.Log under
// the tag "Kakao".
package com.kakao.util.helper.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Kakao";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
