// Stand-in for the Kakao Game SDK's in-game services (com.kakao.reach.ingame.IngameService).
// The in-game status comes from the signed-up account (KakaoAccount.newBadge). The plus-friend
// view and the in-game web view are Kakao's own screens: here each is an activity started on the
// adapter's top activity with the stand-in's action (PLUS_FRIEND_ACTION, WEB_VIEW_ACTION), and
// the callback hears RESULT_OK once it is started. The web-view button is a Button added to the
// top activity that opens the web view. Like every request, these need an open session.
package com.kakao.reach.ingame;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.kakao.auth.KakaoAccount;
import com.kakao.auth.KakaoSDK;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.reach.ingame.callback.IngameStatusResponseCallback;
import com.kakao.reach.ingame.response.model.IngameStatus;

public final class IngameService {
    public static final String PLUS_FRIEND_ACTION = "com.kakao.reach.ingame.PLUS_FRIEND";
    public static final String WEB_VIEW_ACTION = "com.kakao.reach.ingame.WEB_VIEW";

    private static Button webViewButton;

    private IngameService() {
    }

    public static void requestIngameStatus(IngameStatusResponseCallback callback) {
        KakaoAccount account = KakaoAccount.begin(callback, true);
        if (account != null) KakaoAccount.succeed(callback, new IngameStatus(account.newBadge));
    }

    public static void showPlusFriendView(ResponseCallback<Integer> callback) {
        show(PLUS_FRIEND_ACTION, callback);
    }

    public static void showIngameWebView(ResponseCallback<Integer> callback) {
        show(WEB_VIEW_ACTION, callback);
    }

    private static void show(String action, ResponseCallback<Integer> callback) {
        if (KakaoAccount.begin(callback, true) == null) return;
        KakaoSDK.getAdapter().getTopActivity().startActivity(new Intent(action));
        KakaoAccount.succeed(callback, Activity.RESULT_OK);
    }

    public static void showIngameWebViewButton(ResponseCallback<Integer> callback) {
        if (KakaoAccount.begin(callback, true) == null) return;
        Activity activity = KakaoSDK.getAdapter().getTopActivity();
        if (webViewButton == null || webViewButton.getContext() != activity) {
            webViewButton = new Button(activity);
            webViewButton.setText("Kakao");
            webViewButton.setOnClickListener(v -> showIngameWebView(callback));
            activity.addContentView(webViewButton, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        webViewButton.setVisibility(View.VISIBLE);
        KakaoAccount.succeed(callback, View.VISIBLE);
    }

    public static void hideIngameWebViewButton(ResponseCallback<Integer> callback) {
        callback.onDidStart();
        if (webViewButton != null) webViewButton.setVisibility(View.GONE);
        KakaoAccount.succeed(callback, View.GONE);
    }
}
