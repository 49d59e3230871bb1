/*
 * Drives Kakao login, profile, friend, messaging, ingame-service and Adfit banner calls through
 * static methods and reports outcomes through C calls, mostly C.sendMobNotification with a name
 * and a payload string. Login runs as a chain of callbacks: an opened session calls
 * requestTalkProfile, which stores the thumbnail and calls requestMe, which hands the user to C
 * and then requests registered friends and the plus-friend view. The not-signed-up branches of
 * requestIngameStatus, requestTalkProfile and requestMe call requestSignUp, whose success
 * re-enters requestTalkProfile. Static fields carry state between these callbacks, and
 * requestSendMessage can only send to ids a friends request has already stored.
 */
package com.evbevan.common.kakao;

import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.kakao.adfit.ads.ba.BannerAdView;
import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.game.GameAPI;
import com.kakao.game.InvitableFriendContext;
import com.kakao.game.RegisteredFriendContext;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.reach.ingame.IngameService;
import com.kakao.reach.ingame.callback.IngameStatusResponseCallback;
import com.kakao.reach.ingame.response.model.IngameStatus;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.kakao.util.exception.KakaoException;
import com.kakao.util.helper.log.Logger;
import com.evbevan.common.C;
import com.evbevan.common.MonoToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field, method and nested class here is static, so all state is shared across the process
 * and no instance is needed.
 */
@SuppressLint("SimpleDateFormat")
public class KakaoManager
{
    /**
     * Keys are service user id strings for registered friends and UUIDs for invitable friends.
     * requestSendMessage looks ids up here. Entries are never removed, and a repeated key
     * overwrites the earlier friend.
     */
    private static Map<String, FriendInfo> gameFriendsList = new HashMap<>();
    private static RegisteredFriendContext registeredFriendContext;
    private static InvitableFriendContext invitableFriendContext;
    /**
     * Holds the result of the last successful requestIngameStatus and is null until then.
     */
    private static IngameStatus ingameStatus = null;
    /**
     * Nickname from the last successful requestMe, used as ${sender_nick} in messages. It stays ""
     * until requestMe succeeds.
     */
    private static String myName = "";
    /**
     * Written by requestTalkProfile, which sets it to null for non-KakaoTalk users. requestMe
     * turns null into "" before passing it to C.
     */
    private static String thumbnailImageUrl = "";

    public static ISessionCallback callback;

    /**
     * Does the whole setup only while no SDK adapter is installed, so later calls do nothing. If
     * checkAndImplicitOpen returns false, the Kakao login flag is cleared through C and
     * NEED_KAKAO_LOGIN is sent. Otherwise login continues in SessionCallback once the session
     * opens.
     */
    public static void init()
    {
        if (KakaoSDK.getAdapter() == null)
        {
            KakaoSDK.init(new KakaoSDKAdapter());
            callback = new SessionCallback();
            // The callback is registered before the implicit open is attempted, so an open
            // triggered by that attempt can reach onSessionOpened.
            Session.getCurrentSession().addCallback(callback);

            if (!Session.getCurrentSession().checkAndImplicitOpen())
            {
                C.logDebug("Kakao token is not exist.");
                C.setKakaoLogin(false);

                C.sendMobNotification("NEED_KAKAO_LOGIN", "");
            }
            else
                C.logDebug("Kakao token is exist.");
        }
    }

    /**
     * Starts the login chain when the session opens. When opening fails, it may retry once through
     * KakaoTalk.
     */
    private static class SessionCallback implements ISessionCallback
    {
        @Override
        public void onSessionOpened()
        {
            C.logDebug("Kakao Session is opened.");

            requestTalkProfile();
        }

        @Override
        public void onSessionOpenFailed(KakaoException exception)
        {
            // Stays false when no exception is given, so a failure without an exception can still
            // lead to the retry below.
            boolean isCanceled = false;

            if (exception != null)
            {
                isCanceled = exception.isCancledOperation();
                Logger.e(exception);
                MonoToast.toast(C.mainContext, "" + exception);
            }

            C.logDebug("Kakao Session open failed. needLogin : " + C.needKakaoLogin + "  isCanceled : " + isCanceled);

            // The retry happens only once. needKakaoLogin is cleared before reopening through
            // KakaoTalk, so a second failure does not reopen, and a cancelled attempt never
            // reopens.
            if (C.needKakaoLogin && !isCanceled)
            {
                C.needKakaoLogin = false;
                Session.getCurrentSession().open(AuthType.KAKAO_TALK, C.mainActivity);
            }
        }
    }

    static public void showPlusFriendView()
    {
        C.logDebug("showPlusFriendView");

        // The result is only logged, and nothing is reported to C either way.
        IngameService.showPlusFriendView(new ResponseCallback<Integer>()
        {
            @Override
            public void onFailure(ErrorResult errorResult)
            {
                C.logDebug("showPlusFriendView failure : " + errorResult);
            }

            @Override
            public void onSuccess(Integer integer)
            {
                C.logDebug("showPlusFriendView Success.");
            }
        });
    }

    /**
     * Opens no session itself. It restarts the profile chain on whatever session is current.
     */
    public static void requestSessionOpen()
    {
        requestTalkProfile();
    }

    /**
     * If the user is not signed up, it calls requestSignUp. On success it stores the status and
     * passes its with-game new-badge flag to C.showNewBadge. A closed session is only logged.
     */
    public static void requestIngameStatus()
    {
        IngameService.requestIngameStatus(new IngameStatusResponseCallback()
        {
            @Override
            public void onSessionClosed(ErrorResult errorResult)
            {
                Logger.e("onSessionClosed: " + errorResult.toString());
            }

            @Override
            public void onNotSignedUp()
            {
                KakaoManager.requestSignUp();
            }

            @Override
            public void onSuccess(IngameStatus ingameStatus)
            {
                KakaoManager.ingameStatus = ingameStatus;

                C.showNewBadge(KakaoManager.ingameStatus.getWithGame().isShowNewBadge());

                C.logDebug("inGameStatus : " + ingameStatus);
            }
        });
    }

    /**
     * Fire-and-forget: both outcomes are ignored, as in the two button methods below.
     */
    public static void showIngameWebView()
    {
        IngameService.showIngameWebView(new ResponseCallback<Integer>()
        {
            @Override
            public void onSuccess(Integer resultCode)
            {
            }

            @Override
            public void onFailure(ErrorResult errorResult)
            {
            }
        });
    }

    static public void showIngameWebViewButton()
    {
        IngameService.showIngameWebViewButton(new ResponseCallback<Integer>()
        {
            @Override
            public void onSuccess(Integer resultCode)
            {
            }

            @Override
            public void onFailure(ErrorResult errorResult)
            {
            }
        });
    }

    static public void hideIngameWebViewButton()
    {
        IngameService.hideIngameWebViewButton(new ResponseCallback<Integer>()
        {
            @Override
            public void onSuccess(Integer resultCode)
            {
            }

            @Override
            public void onFailure(ErrorResult errorResult)
            {
            }
        });
    }

    /**
     * pos is used as the Adfit client id only on the first call. Once C.kakaoAdLayout is set,
     * later calls do nothing, even with a different pos.
     */
    public static void showBannerAdView(String pos)
    {
        // The Adfit banner is made and loaded once, at the bottom of the screen; C shows and hides
        // its layout.
        if (C.kakaoAdLayout == null)
        {
            BannerAdView adView = new BannerAdView(C.mainContext);
            adView.setClientId(pos);
            C.kakaoAdView = adView;
            C.kakaoAdLayout = new RelativeLayout(C.mainContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The banner is wrap-content high inside a full-screen layout, so this rule pins it to
            // the bottom edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            C.kakaoAdLayout.addView(adView, params);
            // addContentView lays the banner layout over the activity's existing content instead
            // of replacing it.
            C.mainActivity.addContentView(C.kakaoAdLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The ad is loaded only after the view is attached to the activity.
            adView.loadAd();
        }
    }

    public static void showInterstitialAd(String pos)
    {

    }

    /**
     * Success restarts the chain at requestTalkProfile. On failure, error code -102 also resumes
     * that chain, and any other code is only logged. A closed session or a not-signed-up callback
     * does nothing.
     */
    public static void requestSignUp()
    {
        UserManagement.requestSignup(new ApiResponseCallback<Long>()
        {
            @Override
            public void onSuccess(Long result)
            {
                C.logDebug("request Signup success : " + result);
                KakaoManager.requestTalkProfile();
            }

            @Override
            public void onFailure(ErrorResult errorResult)
            {
                Logger.w("UsermgmtResponseCallback : failure : " + errorResult);
                if (errorResult.getErrorCode() == -102)
                {
                    C.logError("call requestTalkProfile");
                    KakaoManager.requestTalkProfile();
                }
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult)
            {
            }

            @Override
            public void onNotSignedUp()
            {
            }
        }, null);
    }

    /**
     * First step of the login chain. Both the success and the non-KakaoTalk-user branches go on to
     * requestMe; the second one first sets the thumbnail to null. A closed session ends the chain,
     * and a not-signed-up user is sent to requestSignUp.
     */
    public static void requestTalkProfile()
    {
        GameAPI.requestTalkProfile(new TalkResponseCallback<KakaoTalkProfile>()
        {
            @Override
            public void onSuccess(KakaoTalkProfile kakaoTalkProfile)
            {
                thumbnailImageUrl = kakaoTalkProfile.getThumbnailUrl();
                requestMe();
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult)
            {
                C.logError("requestTalkProfile : OnSessionClosed");
            }

            @Override
            public void onNotSignedUp()
            {
                C.logError("requestTalkProfile : NotSignedUp");
                requestSignUp();
            }

            @Override
            public void onNotKakaoTalkUser()
            {
                C.logError("requestTalkProfile : NotKakaoTalkUser");
                thumbnailImageUrl = null;
                requestMe();
            }
        });
    }

    /**
     * Makes a separate requestMe call that only reports the remaining invite count as
     * NOTI_REMAINING_INVITE. It does not update the local user or start the friend requests.
     */
    public static void requestRemainingInviteCount()
    {
        GameAPI.requestMe(new MeResponseCallback()
        {
            @Override
            public void onFailure(ErrorResult errorResult)
            {
                C.logError("failed to get user info. msg=" + errorResult);
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult)
            {
                C.logError("requestMe session Closed " + errorResult);
            }

            @Override
            public void onNotSignedUp()
            {
            }

            @Override
            public void onSuccess(UserProfile userProfile)
            {
                C.logDebug("RemainingInvitecount : " + userProfile.getRemainingInviteCount());
                C.sendMobNotification("NOTI_REMAINING_INVITE", userProfile.getRemainingInviteCount() + "");
            }
        });
    }

    /**
     * Final login step. On success it passes the user to C, sends the login-succeeded and
     * invite-count notifications, stores the nickname, then requests friends and shows the
     * plus-friend view. A not-signed-up user is sent to requestSignUp.
     */
    public static void requestMe()
    {
        GameAPI.requestMe(new MeResponseCallback()
        {
            @Override
            public void onFailure(ErrorResult errorResult)
            {
                C.logError("failed to get user info. msg=" + errorResult);
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult)
            {
                C.logError("requestMe session Closed " + errorResult);
            }

            @Override
            public void onNotSignedUp()
            {
                requestSignUp();
            }

            @Override
            public void onSuccess(UserProfile userProfile)
            {
                C.logDebug("UserProfile : " + userProfile);
                // Concatenating with "" turns each value into a string, so a null nickname becomes
                // "null".
                String serviceUserId = userProfile.getServiceUserId() + "";
                // The user id passed on is the decimal hashCode of the profile object. The account
                // id from getId goes to C separately as the fifth argument.
                String userId = userProfile.hashCode() + "";
                String nickName = userProfile.getNickname() + "";
                // An absent msg_blocked property is treated as "false".
                String message_blocked = userProfile.getProperty("msg_blocked");
                if (message_blocked == null)
                    message_blocked = "false";
                // The non-KakaoTalk-user path left this null, and "" is passed instead.
                if (thumbnailImageUrl == null)
                    thumbnailImageUrl = "";
                C.setLocalUser(serviceUserId, userId, nickName, thumbnailImageUrl, userProfile.getId() + "", message_blocked);
                C.LoginCompleted();
                C.sendMobNotification("NOTI_KAKAO_LOGIN_SUCCEED", "");
                C.sendMobNotification("NOTI_REMAINING_INVITE", userProfile.getRemainingInviteCount() + "");
                myName = nickName;
                KakaoManager.requestFriends();
                KakaoManager.showPlusFriendView();
            }
        });

        // Issued as soon as the requestMe request has been started, without waiting for its
        // callback.
        requestIngameStatus();
    }

    /**
     * Fetches one page of registered friends and hands each one to C.addFriend. It also stores
     * each friend under its service user id for requestSendMessage.
     */
    static void requestFriends()
    {
        // Local base class that shares the failure, closed-session, start and end handling. Only
        // onNotSignedUp and onSuccess differ per request.
        abstract class FriendsResponseCallback extends ApiResponseCallback<FriendsResponse>
        {
            @Override
            public void onFailure(ErrorResult errorResult)
            {
                C.logDebug("Request Friends Failure : " + errorResult.toString());
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult)
            {
                C.logDebug("Request Friends : On Session Closed");
            }

            @Override
            public void onDidStart()
            {
                C.logDebug("Request Friends : Start");
            }

            @Override
            public void onDidEnd()
            {
                C.logDebug("Request Friends : End");
                // Runs at the end of the request and is not tied to success, so
                // C.setRefreshFriends is called even after a failure.
                C.setRefreshFriends();
            }
        }

        // Only the page starting at offset 0 with limit 200 is requested here. No later page is
        // requested.
        registeredFriendContext = RegisteredFriendContext.createContext(0, 200);

        GameAPI.requestRegisteredFriends(
            new FriendsResponseCallback()
            {
                @Override
                public void onNotSignedUp()
                {
                    C.logDebug("Friends info : onNotSignedUp");
                }

                @Override
                public void onSuccess(FriendsResponse response)
                {
                    // A null response adds nothing and leaves gameFriendsList unchanged.
                    if (response != null)
                    {
                        List<FriendInfo> friendInfoList = new ArrayList<>();
                        friendInfoList.addAll(response.getFriendInfoList());

                        for (int i = 0; i < friendInfoList.size(); ++i)
                        {
                            FriendInfo friendInfo = friendInfoList.get(i);

                            // The last argument is inverted: a friend who allows messages is
                            // passed as "false" and one who does not as "true". This matches the
                            // msg_blocked meaning used in requestMe.
                            C.addFriend(friendInfo.getServiceUserId() + "",
                                        friendInfo.getProfileNickname(),
                                        friendInfo.getProfileThumbnailImage(),
                                        friendInfo.isAllowedMsg() ? "false" : "true"
                                        );
                            // The key is the same id string passed to C.addFriend, so that id can
                            // be given to requestSendMessage.
                            gameFriendsList.put(friendInfo.getServiceUserId() + "", friendInfo);
                        }
                    }
                }
            }, registeredFriendContext);
    }

    /**
     * Fetches the page set by offset and limit, which the caller chooses. Each friend is sent as
     * one NOTI_ADD_INVITABLE_FRIEND payload: UUID, nickname, thumbnail, message flag and talk OS,
     * joined by "|:|".
     */
    static public void requestInvitableFriends(int offset, int limit)
    {
        abstract class FriendsResponseCallback extends ApiResponseCallback<FriendsResponse>
        {
            @Override
            public void onFailure(ErrorResult errorResult)
            {
                C.logDebug("Request Invitable Friends Failure : " + errorResult.toString());
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult)
            {
                C.logDebug("Request Invitable Friends : On Session Closed");
            }

            @Override
            public void onDidStart()
            {
                C.logDebug("Request Invitable Friends : Start");
            }

            @Override
            public void onDidEnd()
            {
                C.logDebug("Request Invitable Friends : End");
            }
        }

        invitableFriendContext = InvitableFriendContext.createContext(offset, limit);

        GameAPI.requestInvitableFriends(
            new FriendsResponseCallback()
            {
                @Override
                public void onNotSignedUp()
                {
                    C.logDebug("Friends info : onNotSignedUp");
                }

                @Override
                public void onSuccess(FriendsResponse response)
                {
                    if (response != null)
                    {
                        List<FriendInfo> friendInfoList = new ArrayList<>();
                        friendInfoList.addAll(response.getFriendInfoList());

                        for (int i = 0; i < friendInfoList.size(); ++i)
                        {
                            FriendInfo friendInfo = friendInfoList.get(i);

                            // Unlike the registered-friend path, the flag here is not inverted. A
                            // friend who allows messages gives 1, producing for example
                            // "uuid|:|nick|:|thumb|:|1|:|os".
                            C.sendMobNotification(
                                "NOTI_ADD_INVITABLE_FRIEND",
                                friendInfo.getUUID()+"|:|"+
                                friendInfo.getProfileNickname()+"|:|"+
                                friendInfo.getProfileThumbnailImage()+"|:|"+
                                (friendInfo.isAllowedMsg()? 1 : 0)+"|:|"+
                                friendInfo.getTalkOs());

                            C.logDebug("Invitable Friends info : " + friendInfo);
                            // Stored under the UUID, so the same UUID sent in the payload can be
                            // passed to requestSendMessage.
                            gameFriendsList.put(friendInfo.getUUID(), friendInfo);
                        }
                    }
                }
            }, invitableFriendContext);
    }

    /**
     * messageId must be a key already in gameFriendsList. An app-registered friend gets a game
     * message and any other stored friend gets an invite, each with its own fixed template id. An
     * unknown id sends NOTI_NEED_INVITE and calls no API.
     */
    static public void requestSendMessage(String messageId)
    {
        // Shared handling for both sends. Only onFailure reports to C, with the error code; the
        // other non-success callbacks only log.
        abstract class KakaoTalkResponseCallback<T> extends TalkResponseCallback<T>
        {
            @Override
            public void onNotKakaoTalkUser()
            {
                C.logDebug("SendMsg : not a KakaoTalk user");
            }

            @Override
            public void onFailure(ErrorResult errorResult)
            {
                C.logDebug("SendMsg Failure : " + errorResult);
                C.sendMobNotification("KakaoSendMessageFail", "" + errorResult.getErrorCode());
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult)
            {
                C.logDebug("SendMsg Session Closed : " + errorResult);
            }

            @Override
            public void onNotSignedUp()
            {
                C.logDebug("SendMsg Failure : NotSignedUp");
            }

            @Override
            public void onDidStart()
            {
                C.logDebug("SendMsg : Start");
            }

            @Override
            public void onDidEnd()
            {
                C.logDebug("SendMsg : End");
            }
        }

        Map<String, String> params = new HashMap<>();
        // The placeholder is filled with myName, which is "" if requestMe has not succeeded yet.
        params.put("${sender_nick}", myName);

        if (gameFriendsList.containsKey(messageId))
        {
            FriendInfo friendInfo = gameFriendsList.get(messageId);

            if (friendInfo.isAppRegistered())
            {
                C.logDebug("Message to " + messageId);
                GameAPI.requestSendNewGameMessage(new KakaoTalkResponseCallback<Boolean>()
                    {
                        @Override
                        public void onSuccess(Boolean result)
                        {
                            C.logDebug("++ send message result : " + result);
                            C.sendMobNotification("KakaoSendMessageSucceed", messageId);
                        }
                    }, friendInfo, "31710", params);
            }
            else
            {
                C.logDebug("Invite to " + messageId);
                GameAPI.requestSendNewInviteMessage(new KakaoTalkResponseCallback<Boolean>()
                    {
                        @Override
                        public void onSuccess(Boolean result)
                        {
                            C.logDebug("++ invite send message result : " + result);
                            C.sendMobNotification("KakaoInviteMessageSucceed", messageId);
                            // A successful invite is followed by a fresh invite count sent as
                            // NOTI_REMAINING_INVITE.
                            requestRemainingInviteCount();
                        }
                    }, friendInfo, "31717", params);
            }
        }
        else
        {
            C.logDebug("user : " + messageId + " is not exist.");
            C.sendMobNotification("NOTI_NEED_INVITE", messageId);
        }
    }

    /**
     * Only a completed logout is reported, as NOTI_ON_KAKAO_LOGOUT. No local state here is
     * cleared.
     */
    public static void logout()
    {
        GameAPI.requestLogout(new LogoutResponseCallback()
        {
            @Override
            public void onCompleteLogout()
            {
                C.sendMobNotification("NOTI_ON_KAKAO_LOGOUT", "");
            }
        });
    }

    /**
     * Success and failure each send a notification. A closed session or a not-signed-up user sends
     * nothing.
     */
    public static void unregister()
    {
        GameAPI.requestUnlink(new UnLinkResponseCallback()
        {
            @Override
            public void onSessionClosed(ErrorResult errorResult)
            {
            }

            @Override
            public void onNotSignedUp()
            {
            }

            @Override
            public void onSuccess(Long aLong)
            {
                C.sendMobNotification("UnregisterSucceed", "");
            }

            @Override
            public void onFailure(ErrorResult errorResult)
            {
                C.sendMobNotification("UnregisterFailed", "");
            }
        });
    }

    /**
     * On success it re-runs requestMe, so msg_blocked is read again. This also repeats
     * C.LoginCompleted, the login notifications and the friend and ingame-status requests.
     */
    public static void showMessageBlockDialog()
    {
        GameAPI.showMessageBlockDialog(C.mainActivity, new ApiResponseCallback<Boolean>()
        {
            @Override
            public void onSessionClosed(ErrorResult errorResult)
            {
            }

            @Override
            public void onNotSignedUp()
            {
            }

            @Override
            public void onSuccess(Boolean result)
            {
                requestMe();
            }

            @Override
            public void onFailure(ErrorResult errorResult)
            {
                // The base failure handling runs first, and then the error is logged.
                super.onFailure(errorResult);
                Logger.d(errorResult.toString());
            }
        });

    }

}
