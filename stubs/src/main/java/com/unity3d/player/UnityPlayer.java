// Stand-in for the engine's player: it keeps the activity and the view, and logs each call that
// reaches it, so a run shows what the plug-in passed on.
package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class UnityPlayer implements GLSurfaceView.Renderer {

	public static Activity currentActivity;

	private GLSurfaceView view;

	public UnityPlayer(ContextWrapper cw) {
		currentActivity = (Activity) cw;
		Log.d("UnityPlayer", "UnityPlayer");
	}

	public void init(c view, int glesMode) {
		this.view = (GLSurfaceView) view;
		Log.d("UnityPlayer", "init " + glesMode);
	}

	public SharedPreferences getSettings() {
		return currentActivity.getSharedPreferences(currentActivity.getPackageName(), 0);
	}

	public void pause() {
		Log.d("UnityPlayer", "pause");
		view.onPause();
	}

	public void resume() {
		Log.d("UnityPlayer", "resume");
		view.onResume();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d("UnityPlayer", "onSurfaceCreated");
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d("UnityPlayer", "onSurfaceChanged " + width + "x" + height);
	}

	public void onDrawFrame(GL10 gl) {
		Log.d("UnityPlayer", "onDrawFrame");
	}
}
