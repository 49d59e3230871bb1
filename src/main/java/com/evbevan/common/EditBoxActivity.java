/*
 * A text-entry screen. Its post button passes the typed text to C.sendEditText, sends
 * HIDE_KEYBOARD and closes the screen. A full-screen keyboard-detector overlay calls
 * C.showKeyboard when the soft keyboard appears. When the keyboard disappears, the overlay sends
 * CANCEL_KEYBOARD and closes the screen. Either exit passes through onDestroy, which always sends
 * HIDE_INPUT_VIEW.
 */
package com.evbevan.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evbevan.baduk2.R;

public class EditBoxActivity extends Activity {
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			TextView storyTextBox = findViewById(R.id.editStory);
			
			if( view.getId() == R.id.postStory)
			{
				// Concatenating with an empty string turns the CharSequence into a String.
				C.sendEditText("" + storyTextBox.getText());
				C.sendMobNotification("HIDE_KEYBOARD", "");
				C.logDebug( "Sent Message " + storyTextBox.getText());
				// finish triggers onDestroy, so a post sends HIDE_KEYBOARD and then
				// HIDE_INPUT_VIEW.
				finish();
			}
		}		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_window);
			
		findViewById(R.id.postStory).setOnClickListener(mClickListener);

		
		SoftKeyboardDectectorView softKeyboardDecector = new SoftKeyboardDectectorView(this);
		// The detector is added on top of the inflated layout and fills the whole window.
		addContentView(softKeyboardDecector, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		

		softKeyboardDecector.setOnShownKeyboard( new SoftKeyboardDectectorView.OnShownKeyboardListener() {
			@Override
			public void onShowSoftKeyboard() {
				C.showKeyboard();
			}
		});
		
		
		softKeyboardDecector.setOnHiddenKeyboard(new SoftKeyboardDectectorView.OnHiddenKeyboardListener() {
			@Override
			public void onHiddenSoftKeyboard() {
				// Hiding the keyboard cancels the entry and closes the screen, with no text sent.
				C.sendMobNotification("CANCEL_KEYBOARD", "");
				finish();
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		C.sendMobNotification("HIDE_INPUT_VIEW", "");
	}
	
	
	/**
	 * Shows or hides the soft keyboard for the editStory field. Showing uses SHOW_FORCED. Hiding
	 * uses the field's window token, so the field must already be attached to the window.
	 */
	public void showKeyboard(boolean show) {
								
		C.logDebug("Show Keyboard");
		final EditText editStory = findViewById(R.id.editStory);		
		final InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if( show ) {
			mgr.showSoftInput(editStory, InputMethodManager.SHOW_FORCED);
		} else {
			mgr.hideSoftInputFromWindow(editStory.getWindowToken(), 0);
		}
	}
			
}
