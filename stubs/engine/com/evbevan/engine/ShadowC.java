// Stand-in for libbaduk2's side of com.evbevan.common.C: each native method is recorded by
// NativeEngine and does nothing else.
package com.evbevan.engine;

import android.content.res.AssetManager;

import com.evbevan.common.C;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(C.class)
public class ShadowC {
    @Implementation
    protected static void setKeyEvent(int keyCode, int action) {
        NativeEngine.record("setKeyEvent", keyCode, action);
    }

    @Implementation
    protected static void setTouchEvent(float x, float y, int button, int event) {
        NativeEngine.record("setTouchEvent", x, y, button, event);
    }

    @Implementation
    protected static void setAssetManager(AssetManager assetManager) {
        NativeEngine.record("setAssetManager", assetManager);
    }

    @Implementation
    protected static void setTitleHeight(int titleHeight) {
        NativeEngine.record("setTitleHeight", titleHeight);
    }

    @Implementation
    protected static void hideKeyboard() {
        NativeEngine.record("hideKeyboard");
    }

    @Implementation
    protected static void showKeyboard() {
        NativeEngine.record("showKeyboard");
    }

    @Implementation
    protected static void sendEditText(String text) {
        NativeEngine.record("sendEditText", text);
    }

    @Implementation
    protected static void sendMobNotification(String name, String parameter) {
        NativeEngine.record("sendMobNotification", name, parameter);
    }

    @Implementation
    protected static void setLocalUser(String userKey, String userId, String nickname, String thumbnailUrl, String kakaoId, String messageBlocked) {
        NativeEngine.record("setLocalUser", userKey, userId, nickname, thumbnailUrl, kakaoId, messageBlocked);
    }

    @Implementation
    protected static void setKakaoLogin(boolean isLogin) {
        NativeEngine.record("setKakaoLogin", isLogin);
    }

    @Implementation
    protected static void addFriend(String userKey, String nickname, String thumbnailUrl, String messageBlocked) {
        NativeEngine.record("addFriend", userKey, nickname, thumbnailUrl, messageBlocked);
    }

    @Implementation
    protected static void setRefreshFriends() {
        NativeEngine.record("setRefreshFriends");
    }

    @Implementation
    protected static void sendCheckPublic(boolean isPublic) {
        NativeEngine.record("sendCheckPublic", isPublic);
    }

    @Implementation
    protected static void showNewBadge(boolean isNew) {
        NativeEngine.record("showNewBadge", isNew);
    }

    @Implementation
    protected static void setDrawTick() {
        NativeEngine.record("setDrawTick");
    }

    @Implementation
    protected static boolean checkPayload(String payload) {
        NativeEngine.record("checkPayload", payload);
        // Always answers false, whatever the payload is, so every payload check made through this
        // shadow fails; the shadow only records the call and does not check the payload.
        return false;
    }

    @Implementation
    protected static void iabPurchasedTransaction(String payload) {
        NativeEngine.record("iabPurchasedTransaction", payload);
    }
}
