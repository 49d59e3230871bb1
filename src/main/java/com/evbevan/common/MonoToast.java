package com.evbevan.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 짧은 안내 메시지를 화면에 띄웁니다.
 */
public class MonoToast {
	public static void toast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
