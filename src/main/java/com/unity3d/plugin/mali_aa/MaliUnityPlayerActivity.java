/*
 * Creates the player and a GL surface view, sets the GLES version from the gles_mode setting (1 if
 * unset), makes the player the view's config chooser and renderer, and shows the view; pause and
 * resume pass to the player.
 */
package com.unity3d.plugin.mali_aa;

import android.app.Activity;
import android.os.Bundle;

public class MaliUnityPlayerActivity extends Activity {

	MaliUnityPlayer mUnityPlayer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new MaliUnityPlayer(this);
		MaliSurfaceView sv = new MaliSurfaceView(this);
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		sv.setEGLContextClientVersion(glesMode);
		// GLSurfaceView needs the version and config chooser set before setRenderer.
		sv.setEGLConfigChooser(mUnityPlayer);
		sv.setRenderer(mUnityPlayer);
		mUnityPlayer.init(sv, glesMode);
		setContentView(sv);
	}

	protected void onPause() {
		super.onPause();
		mUnityPlayer.pause();
	}

	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
	}
}
