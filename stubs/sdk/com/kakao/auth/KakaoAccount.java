// Stand-in for Kakao's servers behind the SDK stand-in. It holds no account until a test calls
// signUp(); it then serves that one account (profile, friends, remaining invites, properties),
// and only while the session is open. A request made while the session is closed has no token to
// reopen it with, as a token refresh would: the session's callbacks hear onSessionOpenFailed and
// the request hears onSessionClosed.
// A test may set serverError to make every request fail with that error. reset() starts clean:
// no account, no session, no SDK adapter.
package com.kakao.auth;

import com.kakao.friends.response.model.FriendInfo;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class KakaoAccount {
    public static final int NOT_SIGNED_UP = -101;
    public static final int ALREADY_SIGNED_UP = -102;
    public static final int SESSION_CLOSED = -401;
    public static final int NOT_TALK_USER = -501;
    public static final int MSG_BLOCKED = -530;
    public static final int NO_INVITES = -532;

    static KakaoAccount current;
    public static ErrorResult serverError;

    public final long id;
    public final long serviceUserId;
    public final String nickname;
    public final String thumbnail;
    public int remainingInvites;
    /** Registered friends (isAppRegistered) and invitable ones alike. */
    public final List<FriendInfo> friends = new ArrayList<>();
    public final Map<String, String> properties = new HashMap<>();
    /** Signed up to this app; UserManagement.requestSignup sets it, unlink clears it. */
    public boolean appLinked;
    public boolean talkUser = true;
    public boolean newBadge;

    private KakaoAccount(long id, long serviceUserId, String nickname, String thumbnail, int remainingInvites) {
        this.id = id;
        this.serviceUserId = serviceUserId;
        this.nickname = nickname;
        this.thumbnail = thumbnail;
        this.remainingInvites = remainingInvites;
    }

    /** A Kakao account that can log in; it is not yet signed up to this app. */
    public static KakaoAccount signUp(long id, long serviceUserId, String nickname, String thumbnail, int remainingInvites) {
        current = new KakaoAccount(id, serviceUserId, nickname, thumbnail, remainingInvites);
        return current;
    }

    public static void reset() {
        current = null;
        serverError = null;
        Session.current = new Session();
        KakaoSDK.adapter = null;
    }

    /** Logout and unlink end the session: the stored token is dropped. */
    public static void closeSession() {
        Session.current.close();
    }

    /**
     * Starts a request: returns the account when it may go on, else reports why not and returns
     * null.
     */
    public static KakaoAccount begin(ResponseCallback<?> callback, boolean needsSignUp) {
        callback.onDidStart();
        if (Session.current.getAccessToken() == null) {
            Session.current.failed(new KakaoException(false, "no stored session"));
            fail(callback, SESSION_CLOSED, "session closed");
        } else if (serverError != null) {
            fail(callback, serverError.getErrorCode(), "server error");
        } else if (needsSignUp && !current.appLinked) {
            fail(callback, NOT_SIGNED_UP, "not signed up");
        } else {
            return current;
        }
        return null;
    }

    public static <T> void succeed(ResponseCallback<T> callback, T result) {
        callback.onSuccess(result);
        callback.onDidEnd();
    }

    public static void fail(ResponseCallback<?> callback, int code, String message) {
        ErrorResult error = new ErrorResult(code, message);
        if (code == NOT_TALK_USER && callback instanceof TalkResponseCallback) {
            ((TalkResponseCallback<?>) callback).onNotKakaoTalkUser();
        } else if (code == SESSION_CLOSED && callback instanceof ApiResponseCallback) {
            ((ApiResponseCallback<?>) callback).onSessionClosed(error);
        } else if (code == NOT_SIGNED_UP && callback instanceof ApiResponseCallback) {
            ((ApiResponseCallback<?>) callback).onNotSignedUp();
        } else {
            callback.onFailure(error);
        }
        callback.onDidEnd();
    }
}
