package com.evbevan.common.kakao;

import android.app.Activity;

import com.kakao.auth.KakaoAdapter;
import com.evbevan.common.C;

/**
 * KakaoSDK.init 에 넘기는 어댑터. SDK 가 자기 화면(인게임 웹뷰, 플러스친구)을 띄울 때
 * 지금 떠 있는 게임 액티비티를 알려준다.
 */
public class KakaoSDKAdapter extends KakaoAdapter
{
    @Override
    public Activity getTopActivity()
    {
        return C.mainActivity;
    }
}
