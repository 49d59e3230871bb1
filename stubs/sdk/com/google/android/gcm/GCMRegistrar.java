// Stand-in for GCM's client registrar (com.google.android.gcm.GCMRegistrar), with only the
// members this app calls. There is no GCM server: registration is done locally. register()
// makes up a registration id for this device and sender and delivers it, as GCM would, in an
// intent started to the app's GCMBaseIntentService (found in the manifest); unregister()
// delivers the unregistration the same way. The service stores or clears the id.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GCMRegistrar {
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_SENDER = "sender";
    private static final String PREFS = "com.google.android.gcm";
    private static final String KEY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    /** The local registration needs no Google services on the device, so every device passes. */
    public static void checkDevice(Context context) {
    }

    /** Throws IllegalStateException unless the manifest declares a GCMBaseIntentService. */
    public static void checkManifest(Context context) {
        serviceOf(context);
    }

    /** The stored registration id, or "" when the app is not registered. */
    public static String getRegistrationId(Context context) {
        return prefs(context).getString(KEY_REG_ID, "");
    }

    public static void register(Context context, String... senderIds) {
        for (String sender : senderIds) {
            String seed = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)
                    + ":" + context.getPackageName() + ":" + sender;
            String regId = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
            deliver(context, new Intent(ACTION_REGISTRATION)
                    .putExtra(EXTRA_SENDER, sender)
                    .putExtra(EXTRA_REGISTRATION_ID, regId));
        }
    }

    public static void unregister(Context context) {
        deliver(context, new Intent(ACTION_REGISTRATION)
                .putExtra(EXTRA_UNREGISTERED, getRegistrationId(context)));
    }

    static void setRegistrationId(Context context, String regId) {
        prefs(context).edit().putString(KEY_REG_ID, regId).apply();
    }

    private static void deliver(Context context, Intent intent) {
        context.startService(intent.setComponent(serviceOf(context)));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static ComponentName serviceOf(Context context) {
        try {
            ServiceInfo[] services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
            if (services != null) {
                for (ServiceInfo service : services) {
                    Class<?> type = Class.forName(service.name, false, context.getClassLoader());
                    if (GCMBaseIntentService.class.isAssignableFrom(type)) {
                        return new ComponentName(context.getPackageName(), service.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("GCM: manifest check failed", e);
        }
        throw new IllegalStateException("GCM: no GCMBaseIntentService declared in the manifest");
    }
}
