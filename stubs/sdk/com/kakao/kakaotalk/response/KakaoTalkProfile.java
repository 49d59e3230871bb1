// Stand-in for the Kakao SDK's KakaoTalk profile (com.kakao.kakaotalk.response.KakaoTalkProfile).
package com.kakao.kakaotalk.response;

public class KakaoTalkProfile {
    private final String thumbnailUrl;

    public KakaoTalkProfile(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
