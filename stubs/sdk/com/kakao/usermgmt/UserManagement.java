// Stand-in for the Kakao SDK's user management (com.kakao.usermgmt.UserManagement): signs the
// logged-in Kakao account up to this app (KakaoAccount.appLinked), keeping the given properties.
package com.kakao.usermgmt;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.auth.KakaoAccount;

import java.util.Map;

public final class UserManagement {
    private UserManagement() {
    }

    public static void requestSignup(ApiResponseCallback<Long> callback, Map<String, String> properties) {
        KakaoAccount account = KakaoAccount.begin(callback, false);
        if (account == null) return;
        if (account.appLinked) {
            KakaoAccount.fail(callback, KakaoAccount.ALREADY_SIGNED_UP, "already signed up");
            return;
        }
        account.appLinked = true;
        if (properties != null) account.properties.putAll(properties);
        KakaoAccount.succeed(callback, account.id);
    }
}
