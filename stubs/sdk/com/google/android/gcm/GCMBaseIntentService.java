// Stand-in for GCM's base intent service (com.google.android.gcm.GCMBaseIntentService), with
// only the members this app uses. It handles, on its worker thread, the intents GCM delivers:
// a registration result from GCMRegistrar (stores the id, then onRegistered), an
// unregistration (clears it, then onUnregistered), a registration for a sender the service
// was not made for (onError "INVALID_SENDER"), and a push message
// ("com.google.android.c2dm.intent.RECEIVE", the message's data as extras: onMessage).
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;

public abstract class GCMBaseIntentService extends IntentService {
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private final List<String> senderIds;

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + Arrays.toString(senderIds));
        this.senderIds = Arrays.asList(senderIds);
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onMessage(Context context, Intent intent);

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent == null) return;
        Context context = this;
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            onMessage(context, intent);
        } else if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
            if (intent.hasExtra(GCMRegistrar.EXTRA_UNREGISTERED)) {
                GCMRegistrar.setRegistrationId(context, "");
                onUnregistered(context, intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED));
            } else if (!senderIds.contains(intent.getStringExtra(GCMRegistrar.EXTRA_SENDER))) {
                onError(context, "INVALID_SENDER");
            } else {
                String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
                GCMRegistrar.setRegistrationId(context, regId);
                onRegistered(context, regId);
            }
        }
    }
}
