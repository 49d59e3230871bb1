// Stand-in for Play Core's in-app update manager (com.google.android.play.core.appupdate.AppUpdateManager),
// with only the members this app calls. There is no store here: it knows of no newer version
// until a test's own call to publishUpdate says the store has one. getAppUpdateInfo compares
// that version with the installed versionCode; startUpdateFlowForResult starts the store's page
// for the app through an IntentSender, for the activity's result under the given request code.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {
    private static int storeVersionCode = 0;
    private static boolean storeImmediateAllowed = false;

    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    /** Test hook: the store now offers this versionCode, as an immediate update or not. */
    public static synchronized void publishUpdate(int versionCode, boolean immediateAllowed) {
        storeVersionCode = versionCode;
        storeImmediateAllowed = immediateAllowed;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        int installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        synchronized (AppUpdateManager.class) {
            boolean newer = storeVersionCode > installed;
            return new Task<>(new AppUpdateInfo(context.getPackageName(),
                    newer ? UpdateAvailability.UPDATE_AVAILABLE : UpdateAvailability.UPDATE_NOT_AVAILABLE,
                    newer && storeImmediateAllowed));
        }
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType,
            Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) return false;
        Intent store = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + appUpdateInfo.packageName));
        IntentSender sender = PendingIntent.getActivity(activity, requestCode, store,
                PendingIntent.FLAG_IMMUTABLE).getIntentSender();
        activity.startIntentSenderForResult(sender, requestCode, null, 0, 0, 0);
        return true;
    }
}
