// Stand-in for the phone's GPU, which Robolectric lacks: a shadow of GLES10.glGetString answering
// the renderer name a run sets, and an EGL10 holding a few configs.
package com.unity3d.plugin.mali_aa;

import static javax.microedition.khronos.egl.EGL10.*;

import android.opengl.GLES10;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;

import org.mockito.Mockito;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLES10.class)
public class Gpu {

	public static String renderer;

	@Implementation
	protected static String glGetString(int name) {
		// Any name returns the renderer, unlike GLES.
		return renderer;
	}

	static final int[] ATTRIBS = {EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE, EGL_ALPHA_SIZE, EGL_DEPTH_SIZE, EGL_SAMPLES, EGL_RENDERABLE_TYPE};

	static class Config extends EGLConfig {
		int[] values;

		int get(int attribute) {
			for (int i = 0; i < ATTRIBS.length; i++)
				if (ATTRIBS[i] == attribute) return values[i];
			return 0;
		}
	}

	/** Requested sizes are minimums and the renderable type a bit mask, as EGL does. */
	static EGL10 egl(int[]... configs) {
		// Not a Proxy: that would set up EGL10, whose native EGL is missing here.
		return Mockito.mock(EGL10.class, inv -> {
			Object[] a = inv.getArguments();
			if (inv.getMethod().getName().equals("eglGetConfigAttrib")) {
				((int[]) a[3])[0] = ((Config) a[1]).get((Integer) a[2]);
				return true;
			}
			int[] want = (int[]) a[1];
			int n = 0;
			// Matches stay in list order; EGL sorts them.
			for (int[] values : configs) {
				Config c = new Config();
				c.values = values;
				boolean ok = true;
				for (int i = 0; want[i] != EGL_NONE; i += 2) {
					int v = c.get(want[i]);
					ok &= want[i] == EGL_RENDERABLE_TYPE ? (v & want[i + 1]) == want[i + 1] : v >= want[i + 1];
				}
				if (ok && a[2] != null && n < (Integer) a[3]) ((EGLConfig[]) a[2])[n] = c;
				if (ok) n++;
			}
			((int[]) a[4])[0] = a[2] == null ? n : Math.min(n, (Integer) a[3]);
			return true;
		});
	}
}
