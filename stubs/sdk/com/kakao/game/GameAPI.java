// Stand-in for the Kakao Game SDK's API (com.kakao.game.GameAPI), with only the calls this app
// makes. Every request is answered from the account a test signed up (KakaoAccount), only while
// the session is open and, apart from logout, only once the account is signed up to this app.
// Sending to a friend who blocks messages fails with MSG_BLOCKED; an invite needs a remaining
// invite and uses one up. The message-block dialog is a plain AlertDialog whose choice is kept
// in the account's "msg_blocked" property.
package com.kakao.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.KakaoAccount;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GameAPI {
    private GameAPI() {
    }

    public static void requestTalkProfile(TalkResponseCallback<KakaoTalkProfile> callback) {
        KakaoAccount account = KakaoAccount.begin(callback, true);
        if (account == null) return;
        if (!account.talkUser) KakaoAccount.fail(callback, KakaoAccount.NOT_TALK_USER, "not a KakaoTalk user");
        else KakaoAccount.succeed(callback, new KakaoTalkProfile(account.thumbnail));
    }

    public static void requestMe(MeResponseCallback callback) {
        KakaoAccount account = KakaoAccount.begin(callback, true);
        if (account == null) return;
        KakaoAccount.succeed(callback, new UserProfile(account.id, account.serviceUserId, account.nickname,
                account.properties, account.remainingInvites));
    }

    public static void requestRegisteredFriends(ApiResponseCallback<FriendsResponse> callback, RegisteredFriendContext context) {
        requestFriends(callback, true, context.offset, context.limit);
    }

    public static void requestInvitableFriends(ApiResponseCallback<FriendsResponse> callback, InvitableFriendContext context) {
        requestFriends(callback, false, context.offset, context.limit);
    }

    private static void requestFriends(ApiResponseCallback<FriendsResponse> callback, boolean registered, int offset, int limit) {
        KakaoAccount account = KakaoAccount.begin(callback, true);
        if (account == null) return;
        List<FriendInfo> kind = new ArrayList<>();
        for (FriendInfo friend : account.friends) {
            if (friend.isAppRegistered() == registered) kind.add(friend);
        }
        int from = Math.min(offset, kind.size());
        KakaoAccount.succeed(callback, new FriendsResponse(new ArrayList<>(kind.subList(from, Math.min(kind.size(), from + limit)))));
    }

    /**
     * This stub ignores templateId and args, unlike the SDK, which builds the sent message from
     * that template and its arguments; here only the sender's and friend's state decide the
     * result.
     */
    public static void requestSendNewGameMessage(TalkResponseCallback<Boolean> callback, FriendInfo friend,
                                                 String templateId, Map<String, String> args) {
        send(callback, friend, false);
    }

    /**
     * As with game messages, templateId and args are ignored here; the SDK builds the invite from
     * them.
     */
    public static void requestSendNewInviteMessage(TalkResponseCallback<Boolean> callback, FriendInfo friend,
                                                   String templateId, Map<String, String> args) {
        send(callback, friend, true);
    }

    private static void send(TalkResponseCallback<Boolean> callback, FriendInfo friend, boolean invite) {
        KakaoAccount account = KakaoAccount.begin(callback, true);
        if (account == null) return;
        if (!account.talkUser) {
            KakaoAccount.fail(callback, KakaoAccount.NOT_TALK_USER, "not a KakaoTalk user");
        } else if (!friend.isAllowedMsg()) {
            KakaoAccount.fail(callback, KakaoAccount.MSG_BLOCKED, "receiver blocks messages");
        } else if (invite && account.remainingInvites <= 0) {
            KakaoAccount.fail(callback, KakaoAccount.NO_INVITES, "no invites left");
        } else {
            if (invite) account.remainingInvites--;
            KakaoAccount.succeed(callback, true);
        }
    }

    /** Logging out needs no server: the session is closed and the logout is complete. */
    public static void requestLogout(LogoutResponseCallback callback) {
        KakaoAccount.closeSession();
        callback.onCompleteLogout();
    }

    public static void requestUnlink(UnLinkResponseCallback callback) {
        KakaoAccount account = KakaoAccount.begin(callback, true);
        if (account == null) return;
        account.appLinked = false;
        KakaoAccount.closeSession();
        KakaoAccount.succeed(callback, account.id);
    }

    public static void showMessageBlockDialog(Activity activity, ApiResponseCallback<Boolean> callback) {
        KakaoAccount account = KakaoAccount.begin(callback, true);
        if (account == null) return;
        DialogInterface.OnClickListener choice = (dialog, which) -> {
            account.properties.put("msg_blocked", String.valueOf(which == DialogInterface.BUTTON_NEGATIVE));
            KakaoAccount.succeed(callback, true);
        };
        new AlertDialog.Builder(activity)
                .setMessage("Receive game messages from friends?")
                .setPositiveButton("Allow", choice)
                .setNegativeButton("Block", choice)
                .setCancelable(false)
                .show();
    }
}
