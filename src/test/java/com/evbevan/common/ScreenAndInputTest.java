/*
 * Checks how MainActivity and its helpers pass screen, input and device events on to NativeEngine:
 * the GL renderer lifecycle, touch and key events, window focus and keep-screen-on, the text-entry
 * activity, video playback and device information. Each test resets the engine log and sets up a
 * fresh MainActivity. It then finds views through the content frame and reads NativeEngine.calls,
 * where each entry is one call's argument list, in call order. Private fields of the GL view are
 * read by reflection.
 */
package com.evbevan.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.*;
import android.widget.*;

import com.evbevan.baduk2.MainActivity;
import com.evbevan.baduk2.R;
import com.evbevan.engine.NativeEngine;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreenAndInputTest {
	ActivityController<MainActivity> main;
	MainActivity act;

	@Before
	public void start() {
		NativeEngine.reset();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		act = main.get();
		// Idling runs work posted during setup, so it has finished before each test starts.
		ShadowLooper.idleMainLooper();
	}

	static ViewGroup content(Activity a) {
		return a.findViewById(android.R.id.content);
	}

	boolean key(int action, int code) {
		return act.onKeyDown(code, new KeyEvent(action, code));
	}

	MonoRenderer renderer() {
		// The GL surface view must be the first child of the content frame; the renderer is read
		// from its private mRenderer field.
		Object view = content(act).getChildAt(0);
		assertTrue(view instanceof MonoGLSurfaceView);
		return ReflectionHelpers.getField(view, "mRenderer");
	}

	@Test
	public void screenReachesEngine() {
		MonoRenderer r = renderer();
		// The renderer callbacks are driven by hand with null GL arguments, as no GL thread runs
		// here.
		r.onSurfaceCreated(null, null);
		r.onSurfaceChanged(null, 800, 480);
		r.onDrawFrame(null);
		int dpi = act.getResources().getDisplayMetrics().densityDpi;
		// GLInit gets the density dpi and a tablet flag, which is false for the default screen
		// size.
		assertEquals(Arrays.asList(dpi, false), NativeEngine.calls("GLInit").get(0));
		assertEquals(Arrays.asList(800, 480), NativeEngine.calls("GLResize").get(0));
		assertEquals(1, NativeEngine.calls("GLRender").size());

		View view = content(act).getChildAt(0);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 15f, 25f, 0));
		// Each touch call ends with the MotionEvent action, 0 for ACTION_DOWN and 2 for
		// ACTION_MOVE, after the x and y coordinates and a zero.
		assertEquals(Arrays.asList(Arrays.asList(10f, 20f, 0, 0), Arrays.asList(15f, 25f, 0, 2)), NativeEngine.calls("setTouchEvent"));
	}

	@Test
	@Config(qualifiers = "large")
	public void largeScreenIsTablet() {
		renderer().onSurfaceCreated(null, null);
		assertEquals(true, NativeEngine.calls("GLInit").get(0).get(1));
	}

	@Test
	public void keysAndWindow() {
		AudioManager audio = act.getSystemService(AudioManager.class);
		// Starting at volume 5 shows each volume key as a single step that the activity handles
		// itself and consumes.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(key(0, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(key(0, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		assertTrue(key(0, KeyEvent.KEYCODE_BACK));
		assertTrue(key(0, KeyEvent.KEYCODE_MENU));
		// An ordinary letter key is not consumed.
		assertFalse(key(0, KeyEvent.KEYCODE_A));
		// Key-up of back is consumed too, but only the two key-downs reach setKeyEvent, each with
		// a trailing 0.
		assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList(Arrays.asList(KeyEvent.KEYCODE_BACK, 0), Arrays.asList(KeyEvent.KEYCODE_MENU, 0)), NativeEngine.calls("setKeyEvent"));
		// The back press is swallowed, and the activity keeps running.
		act.onBackPressed();
		assertFalse(act.isFinishing());

		int titles = NativeEngine.calls("setTitleHeight").size();
		// Losing and then regaining focus adds exactly one setTitleHeight call.
		act.onWindowFocusChanged(false);
		act.onWindowFocusChanged(true);
		assertEquals(titles + 1, NativeEngine.calls("setTitleHeight").size());

		int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		assertEquals(keepOn, act.getWindow().getAttributes().flags & keepOn);
		// Pausing clears the keep-screen-on flag that is set while the activity runs.
		main.pause();
		assertEquals(0, act.getWindow().getAttributes().flags & keepOn);
	}

	@Test
	public void postedTextReachesEngine() {
		// showKeyboard starts EditBoxActivity; the test builds that activity from the recorded
		// intent.
		C.showKeyboard(false);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(EditBoxActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<EditBoxActivity> box = Robolectric.buildActivity(EditBoxActivity.class, intent).setup();
		((EditText) box.get().findViewById(R.id.editStory)).setText("안녕 hi");
		box.get().findViewById(R.id.postStory).performClick();
		// Posting sends the text once, sends HIDE_KEYBOARD and finishes the box; destroying the
		// box then sends HIDE_INPUT_VIEW.
		assertEquals(Arrays.asList("안녕 hi"), NativeEngine.calls("sendEditText").get(0));
		assertEquals(1, NativeEngine.notifications("HIDE_KEYBOARD").size());
		assertTrue(box.get().isFinishing());
		box.destroy();
		assertEquals(1, NativeEngine.notifications("HIDE_INPUT_VIEW").size());
	}

	@Test
	public void keyboardHeightShowsThenCancels() {
		ActivityController<EditBoxActivity> box = Robolectric.buildActivity(EditBoxActivity.class).setup();
		ViewGroup c = content(box.get());
		// The last child of the box's content frame is the view that watches height changes.
		View detector = c.getChildAt(c.getChildCount() - 1);
		detector.layout(0, 0, 480, 800);
		// Shrinking from 800 to 760 is too small to count as a keyboard; shrinking to 400 reports
		// showKeyboard once.
		detector.layout(0, 0, 480, 760);
		assertEquals(0, NativeEngine.calls("showKeyboard").size());
		detector.layout(0, 0, 480, 400);
		assertEquals(1, NativeEngine.calls("showKeyboard").size());
		// Returning to full height counts as the keyboard closing: CANCEL_KEYBOARD is sent, the
		// box finishes and no text is sent.
		detector.layout(0, 0, 480, 800);
		assertEquals(1, NativeEngine.notifications("CANCEL_KEYBOARD").size());
		assertTrue(box.get().isFinishing());
		assertEquals(0, NativeEngine.calls("sendEditText").size());
	}

	@Test
	public void videoWithoutResourceStops() {
		C.playVideo("intro");
		// playVideo posts the creation of its views, so one task is run to put the layout in
		// place.
		shadowOf(Looper.getMainLooper()).runOneTask();
		ViewGroup layout = (ViewGroup) content(act).getChildAt(content(act).getChildCount() - 1);
		VideoView video = (VideoView) layout.getChildAt(0);
		assertSame(act, shadowOf(video).getOnCompletionListener());
		ShadowLooper.idleMainLooper();
		// With no resource named intro the video never starts; STOP_VIDEO_PLAYING is sent with the
		// name, and the layout is emptied.
		assertEquals(0, NativeEngine.notifications("START_VIDEO_PLAYING").size());
		assertEquals(Arrays.asList("intro"), NativeEngine.notifications("STOP_VIDEO_PLAYING"));
		assertEquals(0, layout.getChildCount());
	}

	@Test
	public void deviceCalls() throws Exception {
		String ver = act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
		String id = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
		// System info is version name, OS release, model, ANDROID_ID, package name and language,
		// joined by '|'.
		assertEquals(ver + "|" + Build.VERSION.RELEASE + "|" + Build.MODEL + "|" + id + "|com.evbevan.baduk2|en", C.getSystemInfo());

		// Opening a link starts an ACTION_VIEW intent that carries the URL unchanged.
		C.linkToURL("https://example.com/a?b=1");
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/a?b=1", intent.getDataString());

		C.terminateApplication();
		// Termination moves the task to the back and kills the process.
		assertTrue(shadowOf(act).isTaskMovedToBack());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
