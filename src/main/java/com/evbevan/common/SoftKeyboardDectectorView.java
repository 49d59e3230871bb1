package com.evbevan.common;

import android.content.Context;
import android.view.View;

/**
 * 화면 전체를 덮는 빈 뷰. 소프트 키보드가 올라오면 창과 함께 이 뷰의 높이가 줄고, 내려가면 다시 늘어나는 것으로
 * 키보드가 보이고 숨는 것을 알아냅니다.
 */
public class SoftKeyboardDectectorView extends View {
	public interface OnShownKeyboardListener {
		public void onShowSoftKeyboard();
	}

	public interface OnHiddenKeyboardListener {
		public void onHiddenSoftKeyboard();
	}

	private boolean shownKeyboard = false;
	private OnShownKeyboardListener onShownKeyboard;
	private OnHiddenKeyboardListener onHiddenKeyboard;

	public SoftKeyboardDectectorView(Context context) {
		super(context);
	}

	public void setOnShownKeyboard(OnShownKeyboardListener listener) {
		onShownKeyboard = listener;
	}

	public void setOnHiddenKeyboard(OnHiddenKeyboardListener listener) {
		onHiddenKeyboard = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 처음 배치될 때(oldh == 0)는 무시합니다. 100dp 넘게 변해야 키보드로 봅니다.
		int minDiff = (int)(100 * getResources().getDisplayMetrics().density);
		if (oldh == 0)
			return;
		if (oldh - h > minDiff && shownKeyboard == false) {
			shownKeyboard = true;
			if (onShownKeyboard != null)
				onShownKeyboard.onShowSoftKeyboard();
		}
		else if (h - oldh > minDiff && shownKeyboard == true) {
			shownKeyboard = false;
			if (onHiddenKeyboard != null)
				onHiddenKeyboard.onHiddenSoftKeyboard();
		}
	}
}
