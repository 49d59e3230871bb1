// Stand-in for Play Core's update information (com.google.android.play.core.appupdate.AppUpdateInfo):
// whether the store has a newer version and whether it may be installed as an immediate update.
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    final String packageName;
    private final int availability;
    private final boolean immediateAllowed;

    AppUpdateInfo(String packageName, int availability, boolean immediateAllowed) {
        this.packageName = packageName;
        this.availability = availability;
        this.immediateAllowed = immediateAllowed;
    }

    public int updateAvailability() {
        return availability;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return availability == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateType == AppUpdateType.IMMEDIATE && immediateAllowed;
    }
}
