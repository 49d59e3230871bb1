// Stand-in for the Kakao SDK's unlink callback (com.kakao.usermgmt.callback.UnLinkResponseCallback);
// success gives the unlinked user's id.
package com.kakao.usermgmt.callback;

import com.kakao.auth.ApiResponseCallback;

public abstract class UnLinkResponseCallback extends ApiResponseCallback<Long> {
}
