// Stand-in for the Kakao SDK's friends page (com.kakao.friends.response.FriendsResponse).
package com.kakao.friends.response;

import com.kakao.friends.response.model.FriendInfo;

import java.util.List;

/**
 * Returns the friend list passed to its constructor.
 */
public class FriendsResponse {
    private final List<FriendInfo> friendInfoList;

    public FriendsResponse(List<FriendInfo> friendInfoList) {
        this.friendInfoList = friendInfoList;
    }

    public List<FriendInfo> getFriendInfoList() {
        return friendInfoList;
    }
}
