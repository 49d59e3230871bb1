/*
 * Tests the Kakao login flow that C drives for MainActivity, using a KakaoAccount test account
 * with four friends: two registered users with user ids and two invitable ones with id 0. Login
 * starts a screen for a result. On success C reports to NativeEngine, in a fixed order: the local
 * user, the launch link from the start intent, login success, remaining invites, registered
 * friends, a friends refresh and the new-badge state. Later tests log in first, then call C's
 * friend, message, unregister, dialog and web-view helpers and read the resulting notifications.
 */
package com.evbevan.common.kakao;

import static com.evbevan.engine.NativeEngine.notifications;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.evbevan.baduk2.MainActivity;
import com.evbevan.common.C;
import com.evbevan.engine.NativeEngine;
import com.kakao.auth.KakaoAccount;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.network.ErrorResult;
import com.kakao.reach.ingame.IngameService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class KakaoTest {
    private ActivityController<MainActivity> app;
    private KakaoAccount me;

    @Before
    public void start() {
        NativeEngine.reset();
        // Account state is static, so it is reset along with the engine log to drop friends and
        // errors left by the previous test.
        KakaoAccount.reset();
        // needKakaoLogin is static, so it is set to false before any activity is built.
        C.needKakaoLogin = false;
        // 70 becomes the first setLocalUser field, 7 the fifth, and 3 the remaining invite count.
        me = KakaoAccount.signUp(7, 70, "me", "me.png", 3);
        me.newBadge = true;
        me.friends.add(new FriendInfo(71, "u71", "reg", "reg.png", true, true, "android"));
        me.friends.add(new FriendInfo(72, "u72", "quiet", "q.png", false, true, "ios"));
        // Friends with id 0 are invitable; sendMessage and the invitable pages refer to them by
        // their "u" ids.
        me.friends.add(new FriendInfo(0, "u1", "inv1", "i1.png", true, false, "ios"));
        me.friends.add(new FriendInfo(0, "u2", "inv2", null, false, false, "android"));
        // The start intent's type and link come back as LAUNCH_LINK_TO "game,42" after login.
        app = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("type", "game").putExtra("link", "42")).setup();
    }

    // The engine asks for the login; the login screen's result comes back through onActivityResult.
    private void login(int result) {
        C.callKakaoLogin();
        // The login screen is started for a result on the current main activity, and its result is
        // fed straight back.
        ShadowActivity.IntentForResult screen = shadowOf(C.mainActivity).getNextStartedActivityForResult();
        shadowOf(C.mainActivity).receiveResult(screen.intent, result, null);
    }

    @Test
    public void loginSignsUpThenRunsTheChainOnce() {
        // Across both activity builds, setKakaoLogin(false) and NEED_KAKAO_LOGIN each arrive once.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(List.of(List.of(false)), NativeEngine.calls("setKakaoLogin"));
        assertEquals(List.of(""), notifications("NEED_KAKAO_LOGIN"));

        login(Activity.RESULT_OK);

        List<String> order = new ArrayList<>();
        List<String> kept = List.of("setLocalUser", "LAUNCH_LINK_TO", "NOTI_KAKAO_LOGIN_SUCCEED",
                "NOTI_REMAINING_INVITE", "addFriend", "setRefreshFriends", "showNewBadge");
        for (NativeEngine.Call c : NativeEngine.calls()) {
            // Mob notifications are matched by their first argument, so notification names and
            // direct calls share one ordered list.
            String name = c.name.equals("sendMobNotification") ? (String) c.args.get(0) : c.name;
            if (kept.contains(name)) order.add(name);
        }
        // addFriend appears twice, once per registered friend; invitable friends are not added.
        assertEquals(List.of("setLocalUser", "LAUNCH_LINK_TO", "NOTI_KAKAO_LOGIN_SUCCEED", "NOTI_REMAINING_INVITE",
                "addFriend", "addFriend", "setRefreshFriends", "showNewBadge"), order);
        List<Object> user = NativeEngine.calls("setLocalUser").get(0);
        assertEquals(List.of("70", "me", "me.png", "7", "false"),
                List.of(user.get(0), user.get(2), user.get(3), user.get(4), user.get(5)));
        assertEquals(List.of("game,42"), notifications("LAUNCH_LINK_TO"));
        assertEquals(List.of("3"), notifications("NOTI_REMAINING_INVITE"));
        assertEquals(List.of(List.of("71", "reg", "reg.png", "false"), List.of("72", "quiet", "q.png", "true")),
                NativeEngine.calls("addFriend"));
        assertEquals(List.of(List.of(true)), NativeEngine.calls("showNewBadge"));
    }

    @Test
    public void userWithoutKakaoTalkLogsInWithEmptyThumbnail() {
        me.talkUser = false;
        login(Activity.RESULT_OK);
        // A user without KakaoTalk gets an empty thumbnail in field 3.
        assertEquals("", NativeEngine.calls("setLocalUser").get(0).get(3));
    }

    @Test
    public void loginScreenOpensOnlyWhenWantedAndNeverLoops() {
        // Asking for friends while logged out does not open the login screen.
        C.requestInvitableFriends(0, 5);
        assertNull(shadowOf(C.mainActivity).getNextStartedActivityForResult());

        login(Activity.RESULT_FIRST_USER);
        login(Activity.RESULT_CANCELED);
        // Neither a user-defined nor a cancelled result opens the screen again or reports a user.
        assertNull(shadowOf(C.mainActivity).getNextStartedActivityForResult());
        assertTrue(NativeEngine.calls("setLocalUser").isEmpty());
    }

    @Test
    public void invitableFriendsComeOnePageAtATime() {
        login(Activity.RESULT_OK);
        // Offset 1 and count 1 return only the second invitable friend; fields are joined by
        // "|:|", and a null thumbnail is written as "null".
        C.requestInvitableFriends(1, 1);
        assertEquals(List.of("u2|:|inv2|:|null|:|0|:|android"), notifications("NOTI_ADD_INVITABLE_FRIEND"));
    }

    @Test
    public void messagesGoToFriendsInvitesToOthers() {
        login(Activity.RESULT_OK);
        C.requestInvitableFriends(0, 10);
        // 71 is a registered friend and u1 is invitable; sending to 72 fails with MSG_BLOCKED, and
        // an unknown id asks for an invite.
        for (String id : new String[] {"71", "u1", "72", "nobody"}) C.sendMessage(id, "", "");

        assertEquals(List.of("71"), notifications("KakaoSendMessageSucceed"));
        assertEquals(List.of("u1"), notifications("KakaoInviteMessageSucceed"));
        // The invite to u1 lowers the remaining count from 3 to 2, which is reported again.
        assertEquals(List.of("3", "2"), notifications("NOTI_REMAINING_INVITE"));
        assertEquals(List.of("" + KakaoAccount.MSG_BLOCKED), notifications("KakaoSendMessageFail"));
        assertEquals(List.of("nobody"), notifications("NOTI_NEED_INVITE"));
    }

    @Test
    public void unregisterReportsEachOutcomeAndLogoutIsReported() {
        login(Activity.RESULT_OK);
        // With a server error set the first unregister fails; once the error is cleared, the
        // second unregister succeeds.
        KakaoAccount.serverError = new ErrorResult(-500, "down");
        C.kakaoUnregister();
        KakaoAccount.serverError = null;
        C.kakaoUnregister();
        C.kakaoLogout();
        assertEquals(List.of(""), notifications("UnregisterFailed"));
        assertEquals(List.of(""), notifications("UnregisterSucceed"));
        assertEquals(List.of(""), notifications("NOTI_ON_KAKAO_LOGOUT"));
    }

    @Test
    public void messageBlockDialogShowsOnMainThreadAndRereadsUser() {
        login(Activity.RESULT_OK);
        C.showMessageBlockDialog();
        // The dialog is posted to the main looper, so nothing shows until the looper is idled.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ShadowLooper.idleMainLooper();
        // Pressing the negative button makes C read the user again; the second setLocalUser has
        // "true" in field 5.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        List<List<Object>> users = NativeEngine.calls("setLocalUser");
        assertEquals(2, users.size());
        assertEquals("true", users.get(1).get(5));
    }

    @Test
    public void ingameWebViewOpens() {
        login(Activity.RESULT_OK);
        C.showIngameWebView();
        assertEquals(IngameService.WEB_VIEW_ACTION, shadowOf(C.mainActivity).getNextStartedActivity().getAction());
    }

    @Test
    public void destroyedActivityNoLongerHearsTheSession() {
        app.destroy();
        C.callKakaoLogin();
        // After destroy, the old activity no longer starts the login screen.
        assertNull(shadowOf(app.get()).getNextStartedActivityForResult());
    }
}
