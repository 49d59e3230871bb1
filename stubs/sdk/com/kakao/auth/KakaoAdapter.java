// Stand-in for the app-side adapter the Kakao SDK is started with (com.kakao.auth.KakaoAdapter).
// The SDK asks it for the activity on screen when it shows its own views (IngameService).
package com.kakao.auth;

import android.app.Activity;

public abstract class KakaoAdapter {
    public abstract Activity getTopActivity();
}
