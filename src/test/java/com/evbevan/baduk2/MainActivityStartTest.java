/*
 * Starts MainActivity under Robolectric and checks what it leaves behind. The first test looks at
 * the NativeEngine call and notification records, C's fonts, storage paths and version, the GL
 * content view, the billing setup failure in the log, and the hidden banner layout. The second
 * rotates the activity and checks that it survives with its banners and login. Both read C's
 * static fields.
 */
package com.evbevan.baduk2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.evbevan.common.C;
import com.evbevan.common.MonoGLSurfaceView;
import com.evbevan.engine.NativeEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void onCreateSetsUpEngineStorageViewsLoginAndAds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the main looper's pending tasks before the checks includes whatever the activity
        // posted during startup.
        ShadowLooper.idleMainLooper();

        // calls(name) lists each recorded call's arguments; get(0).get(0) is the first argument of
        // the first setAssetManager call.
        assertEquals(activity.getAssets(), NativeEngine.calls("setAssetManager").get(0).get(0));
        assertEquals(Arrays.asList(Collections.singletonList(false)), NativeEngine.calls("setKakaoLogin"));
        // Exactly one such notification, and it carries an empty string.
        assertEquals(Arrays.asList(""), NativeEngine.notifications("NEED_KAKAO_LOGIN"));

        assertTrue(C.FONT_MAP.containsKey("LightFont") && C.FONT_MAP.containsKey("BoldFont"));
        assertTrue(new File(C.cachePath).isDirectory());
        assertTrue(new File(C.documentsPath).isDirectory());
        assertEquals("1.0.1", C.buildVersion);

        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof MonoGLSurfaceView);
        // In-app billing setup is expected to fail here and to be logged under the EVBEVAN tag.
        assertTrue(ShadowLog.getLogsForTag("EVBEVAN").stream()
                .anyMatch(log -> log.msg.startsWith("Problem setting up In-app Billing")));

        // All four banners are built at start, inside a layout that stays hidden until a page asks
        // for one.
        assertEquals(4, C.adLayout.getChildCount());
        assertEquals(View.GONE, C.adLayout.getVisibility());
    }

    @Test
    public void rotationKeepsTheActivityWithItsBannersAndLogin() {
        // Cleared so the activity built below makes its own layout instead of reusing one from an
        // earlier test.
        C.adLayout = null;
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.get();
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        app.configurationChange(land);
        ShadowLooper.idleMainLooper();
        // The same instance after the configuration change shows the activity was not recreated.
        assertSame(activity, app.get());

        C.showBannerAd("exit");
        ShadowLooper.idleMainLooper();
        // After rotation the banner layout is still attached to this activity's content view and
        // can be shown.
        assertSame(activity.findViewById(android.R.id.content), C.adLayout.getParent());
        assertEquals(View.VISIBLE, C.adLayout.getVisibility());
        C.callKakaoLogin();
        // Login goes through an activity started for a result.
        assertNotNull(Shadows.shadowOf(activity).getNextStartedActivityForResult());
    }
}
