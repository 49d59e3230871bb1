// Stand-in for the Kakao SDK's friend record (com.kakao.friends.response.model.FriendInfo).
// A registered friend (isAppRegistered) is known by service user id, any friend by UUID.
package com.kakao.friends.response.model;

/**
 * Holds one friend's fields exactly as given; toString leaves out the thumbnail image and talkOs.
 */
public class FriendInfo {
    private final long serviceUserId;
    private final String uuid;
    private final String profileNickname;
    private final String profileThumbnailImage;
    private final boolean allowedMsg;
    private final boolean appRegistered;
    private final String talkOs;

    public FriendInfo(long serviceUserId, String uuid, String profileNickname, String profileThumbnailImage,
                      boolean allowedMsg, boolean appRegistered, String talkOs) {
        this.serviceUserId = serviceUserId;
        this.uuid = uuid;
        this.profileNickname = profileNickname;
        this.profileThumbnailImage = profileThumbnailImage;
        this.allowedMsg = allowedMsg;
        this.appRegistered = appRegistered;
        this.talkOs = talkOs;
    }

    public long getServiceUserId() {
        return serviceUserId;
    }

    public String getUUID() {
        return uuid;
    }

    public String getProfileNickname() {
        return profileNickname;
    }

    public String getProfileThumbnailImage() {
        return profileThumbnailImage;
    }

    public boolean isAllowedMsg() {
        return allowedMsg;
    }

    public boolean isAppRegistered() {
        return appRegistered;
    }

    public String getTalkOs() {
        return talkOs;
    }

    @Override
    public String toString() {
        return "FriendInfo{serviceUserId=" + serviceUserId + ", uuid=" + uuid + ", nickname=" + profileNickname
                + ", allowedMsg=" + allowedMsg + ", appRegistered=" + appRegistered + "}";
    }
}
