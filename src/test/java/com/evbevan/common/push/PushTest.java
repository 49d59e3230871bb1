/*
 * Covers push registration, incoming push notifications and in-app update checks. GCMIntentService
 * is built and started as Android would do it, and its worker looper is idled so each intent is
 * fully handled before assertions. C.LoginCompleted starts registration through that service, and
 * the id is handed to NativeEngine as PUSH_REG_ID. Incoming pushes are RECEIVE intents whose
 * extras become notifications; tapping one reopens MainActivity with the push's type and link.
 */
package com.evbevan.common.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evbevan.baduk2.MainActivity;
import com.evbevan.baduk2.R;
import com.evbevan.common.C;
import com.evbevan.engine.NativeEngine;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.play.core.appupdate.AppUpdateManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    // Runs the service as Android would and waits for its worker thread.
    private void deliver(Intent intent) {
        GCMIntentService s = Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1).get();
        // The service handles intents on its private looper; idling that looper means the intent
        // has been fully processed.
        shadowOf((Looper) ReflectionHelpers.getField(s, "mServiceLooper")).idle();
    }

    // The next intent started to GCMIntentService (billing starts its own services too).
    private void deliverNext() {
        Intent i;
        // Skips services started by other code until one targets GCMIntentService.
        do i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!new ComponentName(app, GCMIntentService.class).equals(i.getComponent()));
        deliver(i);
    }

    private void push(String... kv) {
        Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Arguments are read as key, value pairs, so their count must be even.
        for (int k = 0; k < kv.length; k += 2) i.putExtra(kv[k], kv[k + 1]);
        deliver(i);
    }

    @Test
    public void loginRegistersOnceAndHandsOnTheId() {
        start(new Intent());
        C.LoginCompleted();
        deliverNext();
        String id = GCMRegistrar.getRegistrationId(app);
        // Registration leaves a non-empty id with the registrar.
        assertFalse(id.isEmpty());
        assertEquals(List.of(id), NativeEngine.notifications("PUSH_REG_ID"));

        // A registered device keeps its id: the next login hands it on and starts no registration.
        C.LoginCompleted();
        assertEquals(List.of(id, id), NativeEngine.notifications("PUSH_REG_ID"));
        Intent i;
        // Drains every started service to check that none targets GCMIntentService.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            assertNotEquals(new ComponentName(app, GCMIntentService.class), i.getComponent());
    }

    @Test
    public void pushNotifiesAndTapLinksAfterLogin() {
        push("type", "qna", "link", "7", "message", "Q1", "title", "T");
        push("type", "qna", "link", "8", "message", "Q2");
        push("type", "event", "link", "9", "message", "E1");
        push("type", "event", "link", "10", "message", "E2");
        push("type", "event", "link", "11");
        ShadowNotificationManager nm = shadowOf(app.getSystemService(NotificationManager.class));
        // Five pushes leave three notifications: qna pushes get their own ids counting up from
        // 1000, events share id 0 so E2 replaces E1, and the event without a message posts
        // nothing.
        assertEquals(3, nm.size());
        Notification q1 = nm.getNotification(1000);
        assertEquals("T", q1.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Q1", q1.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_launcher, q1.getSmallIcon().getResId());
        assertEquals("Q2", nm.getNotification(1001).extras.getString(Notification.EXTRA_TEXT));
        Notification e = nm.getNotification(0);
        assertEquals("E2", e.extras.getString(Notification.EXTRA_TEXT));
        // Without a title extra, the app name is used as the title.
        assertEquals(app.getString(R.string.app_name), e.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("10", shadowOf(e.contentIntent).getSavedIntent().getStringExtra("link"));

        Intent tap = shadowOf(q1.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        start(tap);
        // The tapped link is held until login completes and is then sent as LAUNCH_LINK_TO
        // "qna,7".
        C.LoginCompleted();
        assertEquals(List.of("qna,7"), NativeEngine.notifications("LAUNCH_LINK_TO"));
    }

    @Test
    public void checkUpdateStartsOnlyAnAllowedImmediateUpdate() {
        MainActivity a = start(new Intent());
        // Neither an unpublished update nor one whose immediate update is not allowed starts an
        // update flow.
        C.checkUpdate();
        AppUpdateManager.publishUpdate(2, false);
        C.checkUpdate();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(a).getLastIntentSenderRequest());

        AppUpdateManager.publishUpdate(2, true);
        C.checkUpdate();
        ShadowLooper.idleMainLooper();
        // An allowed immediate update starts its flow under REQUEST_IN_APP_UPDATE.
        assertEquals(C.REQUEST_IN_APP_UPDATE, shadowOf(a).getLastIntentSenderRequest().requestCode);
    }
}
