package com.evbevan.common;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * 게임 화면을 그리는 GL 뷰. MonoRenderer 를 렌더러로 쓰고, 터치를 엔진(C.setTouchEvent)으로 넘깁니다.
 */
public class MonoGLSurfaceView extends GLSurfaceView {
	public MonoGLSurfaceView(Context context) {
		super(context);
		setRenderer(new MonoRenderer());
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		// 두번째 이후 손가락의 누름/뗌도 누름/뗌으로 보냅니다. (button = 포인터 ID)
		if (action == MotionEvent.ACTION_POINTER_DOWN)
			action = MotionEvent.ACTION_DOWN;
		else if (action == MotionEvent.ACTION_POINTER_UP)
			action = MotionEvent.ACTION_UP;

		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < e.getPointerCount(); i++) {
				C.setTouchEvent(e.getX(i), e.getY(i), e.getPointerId(i), action);
			}
		}
		else {
			int i = e.getActionIndex();
			C.setTouchEvent(e.getX(i), e.getY(i), e.getPointerId(i), action);
		}
		return true;
	}
}
