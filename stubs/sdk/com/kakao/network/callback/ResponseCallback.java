// Stand-in for the Kakao SDK's request callback (com.kakao.network.callback.ResponseCallback).
// Each request calls onDidStart, then one outcome, then onDidEnd.
package com.kakao.network.callback;

import com.kakao.network.ErrorResult;

public abstract class ResponseCallback<T> {
    public abstract void onFailure(ErrorResult errorResult);

    public abstract void onSuccess(T result);

    public void onDidStart() {
    }

    public void onDidEnd() {
    }
}
