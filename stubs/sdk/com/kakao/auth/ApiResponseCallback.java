// Stand-in for the Kakao SDK's API callback (com.kakao.auth.ApiResponseCallback). A closed
// session and a user not signed up to the app get their own methods; other errors go to
// onFailure, which by default only logs.
package com.kakao.auth;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.util.helper.log.Logger;

public abstract class ApiResponseCallback<T> extends ResponseCallback<T> {
    public abstract void onSessionClosed(ErrorResult errorResult);

    public abstract void onNotSignedUp();

    @Override
    public void onFailure(ErrorResult errorResult) {
        Logger.w("request failed : " + errorResult);
    }
}
