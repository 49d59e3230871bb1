package com.evbevan.baduk2;

import com.evbevan.engine.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (left out of the test run; see README): MainActivity under Robolectric with the
 * stand-ins from stubs/. Prints every call the app made into the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        for (NativeEngine.Call call : NativeEngine.calls()) {
            System.out.println("engine <- " + call);
        }
    }
}
