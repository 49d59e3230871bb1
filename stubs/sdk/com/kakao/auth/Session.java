// Stand-in for the Kakao SDK's login session (com.kakao.auth.Session). There is no Kakao server:
// the session is open while it holds an access token, made up when a login succeeds, and the
// token stays stored for the process until logout, unlink or KakaoAccount.reset().
// open() starts the login screen with startActivityForResult; its result, handed back through
// handleActivityResult, decides: RESULT_OK opens the session if a test signed up an account,
// RESULT_CANCELED is a cancelled login, anything else a failed one.
// Callbacks are called directly, in the order they were added.
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    static final String LOGIN_ACTION = "com.kakao.auth.LOGIN";
    static final int LOGIN_REQUEST = 0x4B41;

    static Session current = new Session();

    private final List<ISessionCallback> callbacks = new ArrayList<>();
    private String accessToken;

    public static Session getCurrentSession() {
        return current;
    }

    public void addCallback(ISessionCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(ISessionCallback callback) {
        callbacks.remove(callback);
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** With a stored token the session opens again and true is returned; without one, false. */
    public boolean checkAndImplicitOpen() {
        if (accessToken == null) return false;
        opened();
        return true;
    }

    public void open(AuthType authType, Activity activity) {
        activity.startActivityForResult(new Intent(LOGIN_ACTION).putExtra("auth_type", authType.name()), LOGIN_REQUEST);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST) return false;
        if (resultCode == Activity.RESULT_OK && KakaoAccount.current != null) {
            accessToken = UUID.randomUUID().toString();
            opened();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            failed(new KakaoException(true, "login cancelled"));
        } else {
            failed(new KakaoException(false, "login failed"));
        }
        return true;
    }

    void close() {
        accessToken = null;
    }

    private void opened() {
        for (ISessionCallback callback : new ArrayList<>(callbacks)) callback.onSessionOpened();
    }

    void failed(KakaoException exception) {
        for (ISessionCallback callback : new ArrayList<>(callbacks)) callback.onSessionOpenFailed(exception);
    }
}
