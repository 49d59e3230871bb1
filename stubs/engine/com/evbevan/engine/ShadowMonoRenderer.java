// Stand-in for libbaduk2's side of com.evbevan.common.MonoRenderer: each native GL call is
// recorded by NativeEngine and draws nothing.
package com.evbevan.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.evbevan.common.MonoRenderer")
public class ShadowMonoRenderer {
    @Implementation
    protected static void GLInit(int DPI, boolean tablet) {
        NativeEngine.record("GLInit", DPI, tablet);
    }

    @Implementation
    protected static void GLDone() {
        NativeEngine.record("GLDone");
    }

    @Implementation
    protected static void GLRender() {
        NativeEngine.record("GLRender");
    }

    @Implementation
    protected static void GLResize(int width, int height) {
        NativeEngine.record("GLResize", width, height);
    }
}
