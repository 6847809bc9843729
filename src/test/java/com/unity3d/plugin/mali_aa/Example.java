/*
 * Launches the activity with a Mali renderer name, then twice runs the player's GL callbacks on a
 * separate thread, logging the sample count chooseConfig picks, and idles the main looper between
 * passes.
 */
package com.unity3d.plugin.mali_aa;

import android.util.Log;

import javax.microedition.khronos.egl.EGL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The start: launches the activity, then plays the GL thread once on a Mali GPU. */
@RunWith(RobolectricTestRunner.class)
public class Example {

	// r, g, b, a, depth, samples, renderable type
	static final int[] NO_MSAA = {5, 6, 5, 0, 16, 0, 1}, MSAA = {5, 6, 5, 0, 16, 4, 1};

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Gpu.renderer = "Mali-400 MP";
		MaliUnityPlayer player = launch().mUnityPlayer;
		// Offers one config without samples and one with 4; index 5 of the chosen values is the
		// sample count.
		EGL10 egl = Gpu.egl(NO_MSAA, MSAA);
		for (int i = 0; i < 2; i++) {
			onGlThread(() -> {
				Log.d("Example", "samples " + chosen(player, egl)[5]);
				player.onSurfaceCreated(null, null);
				player.onSurfaceChanged(null, 1280, 720);
				player.onDrawFrame(null);
			});
			// Runs work posted to the main thread during the pass; the tests expect a pause and a
			// resume here after the first pass.
			ShadowLooper.idleMainLooper();
		}
	}

	static MaliUnityPlayerActivity launch() {
		return Robolectric.buildActivity(MaliUnityPlayerActivity.class).setup().get();
	}

	static void onGlThread(Runnable r) throws InterruptedException {
		Thread t = new Thread(r);
		t.start();
		// Joining keeps the GL-thread log lines in order with those of the main thread.
		t.join();
	}

	static int[] chosen(MaliUnityPlayer player, EGL10 egl) {
		return ((Gpu.Config) player.chooseConfig(egl, null)).values;
	}
}
