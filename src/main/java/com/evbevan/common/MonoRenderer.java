/*
 * A GLSurfaceView renderer that passes each surface callback to native code. On creation it sends
 * the display density and a large-screen flag to GLInit. On each size change it calls GLResize,
 * and on each frame it calls GLRender. It reads C.mainContext and C.mainActivity, so both must be
 * set before the surface is created.
 */
package com.evbevan.common;

import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class MonoRenderer implements GLSurfaceView.Renderer { 
	  public void onSurfaceCreated(GL10 gl, EGLConfig config) { 
	    Display display =  ((WindowManager) C.mainContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    display.getMetrics(displayMetrics);

	    Configuration configuration = C.mainActivity.getResources().getConfiguration();
	    // The mask keeps only the screen-size bits of screenLayout and drops the long/notlong
	    // bits.
	    final int screenLayout = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

	    // Both large and xlarge screens count as tablets for GLInit.
	    boolean bLargeScreen = screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
	    					   screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE;	    
	    GLInit(displayMetrics.densityDpi, bLargeScreen);
	    Log.d("TAG", "densityDPI = " + displayMetrics.densityDpi);
	  } 
	 
	  public void onSurfaceChanged(GL10 gl, int width, int height) { 
	    GLResize(width, height);
	  } 
	 
	  public void onDrawFrame(GL10 gl) { 
	    GLRender();
	  } 
	  
	  /**
	   * These natives need their library loaded before the first callback; otherwise the JVM
	   * throws UnsatisfiedLinkError.
	   */
	  private static native void GLInit(int DPI, boolean tablet);
	  private static native void GLDone();
	  private static native void GLRender();

	  private static native void GLResize(int width, int height);
}
