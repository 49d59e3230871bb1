// Stand-in for the Kakao SDK's login kinds (com.kakao.auth.AuthType), only the one this app uses.
package com.kakao.auth;

public enum AuthType {
    KAKAO_TALK
}
