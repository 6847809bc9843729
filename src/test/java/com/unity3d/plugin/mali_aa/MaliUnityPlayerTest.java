/*
 * Checks the plug-in through its log: calls() joins the messages tagged UnityPlayer,
 * DisplaySetting or Example and clears the log, so each assertion sees only what happened since
 * the last look.
 */
package com.unity3d.plugin.mali_aa;

import static com.unity3d.plugin.mali_aa.Example.*;
import static org.junit.Assert.*;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MaliUnityPlayerTest {

	// What was logged since the last look
	static String calls() {
		String s = "";
		for (ShadowLog.LogItem l : ShadowLog.getLogs())
			if (l.tag.matches("UnityPlayer|DisplaySetting|Example")) s += l.msg + ";";
		ShadowLog.clear();
		return s;
	}

	@Test
	public void startInitsEngineWithSettingsAndShowsView() {
		// Stores gles_mode 2 in the preferences file the test expects the player's settings to
		// read, so init should log 2 rather than the default 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("org.robolectric.default", 0).edit().putInt("gles_mode", 2).commit();
		MaliUnityPlayerActivity activity = launch();
		assertSame(activity.mUnityPlayer.sv, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals("UnityPlayer;init 2;resume;", calls());
	}

	@Test
	public void maliRestartsSurfaceWithFourSamples() throws Exception {
		new Example().run();
		// The first pass picks no samples, the activity is paused and resumed, then the second
		// pass picks 4 samples and the surface callbacks reach the engine with S3D format 1.
		assertEquals("UnityPlayer;init 1;resume;samples 0;pause;resume;"
				+ "samples 4;onSurfaceCreated;onSurfaceChanged 1280x720;format 1;onDrawFrame;", calls());
	}

	@Test
	public void otherGpuCreatesAtOnceWithoutSamples() throws Exception {
		Gpu.renderer = "Adreno (TM) 330";
		MaliUnityPlayer player = launch().mUnityPlayer;
		onGlThread(() -> player.onSurfaceCreated(null, null));
		assertTrue(calls().endsWith("resume;onSurfaceCreated;"));
		// Though MSAA is offered first, a non-Mali GPU gets the config without samples.
		assertSame(NO_MSAA, chosen(player, Gpu.egl(MSAA, NO_MSAA)));
	}

	@Test
	public void chooseConfigRules() {
		MaliUnityPlayer player = launch().mUnityPlayer;
		assertSame(MSAA, chosen(player, Gpu.egl(MSAA)));
		assertEquals("No GL configs found", assertThrows(IllegalArgumentException.class, () -> chosen(player, Gpu.egl())).getMessage());
		player.getSettings().edit().putInt("gles_mode", 2).putBoolean("32bit_display", true).putBoolean("24bit_depth", true).commit();
		int[] es2 = {8, 8, 8, 8, 24, 0, 4};
		// Only es2 meets all three settings: the first config lacks the ES 2 renderable bit 4, the
		// second has 5-6-5 color, and the third has 16-bit depth.
		assertSame(es2, chosen(player, Gpu.egl(new int[][] {{8, 8, 8, 8, 24, 0, 1}, {5, 6, 5, 0, 24, 0, 4}, {8, 8, 8, 8, 16, 0, 4}, es2})));
	}

	@Test
	public void s3dOffAsksFormatZero() {
		launch().mUnityPlayer.enableS3D(false);
		assertTrue(calls().endsWith("format 0;"));
	}
}
