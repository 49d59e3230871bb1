// Stand-in for the Kakao SDK's user profile (com.kakao.usermgmt.response.model.UserProfile).
package com.kakao.usermgmt.response.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps its own copy of the properties map, so a null map throws here, and getProperty gives null
 * for an absent key.
 */
public class UserProfile {
    private final long id;
    private final long serviceUserId;
    private final String nickname;
    private final Map<String, String> properties;
    private final int remainingInviteCount;

    public UserProfile(long id, long serviceUserId, String nickname, Map<String, String> properties, int remainingInviteCount) {
        this.id = id;
        this.serviceUserId = serviceUserId;
        this.nickname = nickname;
        this.properties = new HashMap<>(properties);
        this.remainingInviteCount = remainingInviteCount;
    }

    public long getId() {
        return id;
    }

    public long getServiceUserId() {
        return serviceUserId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public int getRemainingInviteCount() {
        return remainingInviteCount;
    }

    @Override
    public String toString() {
        return "UserProfile{id=" + id + ", serviceUserId=" + serviceUserId + ", nickname=" + nickname
                + ", properties=" + properties + ", remainingInviteCount=" + remainingInviteCount + "}";
    }
}
