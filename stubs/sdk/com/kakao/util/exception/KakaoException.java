// Stand-in for the Kakao SDK's error (com.kakao.util.exception.KakaoException); it tells whether
// the user cancelled.
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {
    private final boolean cancelled;

    public KakaoException(boolean cancelled, String message) {
        super(message);
        this.cancelled = cancelled;
    }

    public boolean isCancledOperation() {
        return cancelled;
    }
}
