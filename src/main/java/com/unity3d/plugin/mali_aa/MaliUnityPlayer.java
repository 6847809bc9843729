/*
 * Wraps UnityPlayer to add 4x multisampling on Mali GPUs and to request stereoscopic 3D output.
 * When onSurfaceCreated first sees a renderer string containing "mali", it sets mEglSamples to 4
 * and posts itself to the UI thread, where run() calls pause() then resume(). It skips
 * super.onSurfaceCreated on that pass. allowCallsToSuper then keeps surface-changed and draw
 * callbacks from reaching the superclass. chooseConfig lists EGL configs and keeps one whose
 * colour, alpha and sample counts exactly match the settings.
 */
package com.unity3d.plugin.mali_aa;

import android.content.ContextWrapper;
import android.opengl.EGL14;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.htc.view.DisplaySetting;
import com.unity3d.player.UnityPlayer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

class MaliUnityPlayer extends UnityPlayer implements GLSurfaceView.EGLConfigChooser, Runnable {

	/**
	 * True only after super.onSurfaceCreated has run for the current surface.
	 */
	private boolean allowCallsToSuper = false;
	
	/**
	 * Set by init; before that, enableS3D fails on a null holder and only logs it.
	 */
	MaliSurfaceView sv;
	
    /**
     * super.init runs before sv is stored, so sv is still unset during that call.
     */
    public void init(MaliSurfaceView sv, int glesMode) {    
    	Log.d("3dTest", "Init");
        super.init(sv, glesMode);
        this.sv = sv;
        Log.d("3dTest", "Init2");
    }
	
	public MaliUnityPlayer(ContextWrapper cw) {
        super(cw);
    }

	/**
	 * Posted from onSurfaceCreated once 4x sampling is requested; pause must precede resume.
	 */
	public void run() {
		pause();
		resume();
	}
	
	public void enableS3D(boolean value)
	{
		try
		{
			int mode = 0;
			if(value) mode = 1;
			boolean result;
			
			Log.d("Test", "1");
			SurfaceHolder holder = sv.getHolder();
			
			Log.d("Test", "2");
			Surface s = holder.getSurface();
			
			Log.d("Test", "3");
			// Starting true means a missing class or library logs only "not available", not also
			// "not supported".
			result = true;
			try {
				result = DisplaySetting.setStereoscopic3DFormat(s, mode);
				Log.d("Test", "Test");
			} catch (NoClassDefFoundError e) {
				Log.d("Test", "class not found - S3D display not available");
			} catch (UnsatisfiedLinkError e) {
				Log.d("Test", "unsatisfied link - S3D display not available");
			}
			if (!result) {
				Log.d("Test", "S3D format not supported");
			}
		}
		catch(Exception e)
		{
			Log.d("Test", "Something went wrong");
		}
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		allowCallsToSuper = false;
		
		// On Mali GPUs, request 4x multisampling and restart the surface to pick a new config
		if (mEglSamples == 0 && GLES10.glGetString(GLES10.GL_RENDERER).toLowerCase().contains("mali")) {
			mEglSamples = 4;
			currentActivity.runOnUiThread(this);
		} else {
			super.onSurfaceCreated(gl, config);
			allowCallsToSuper = true;
		}
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int x, int y) {
		if (allowCallsToSuper) {
			super.onSurfaceChanged(gl, x, y);
		}
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		if (allowCallsToSuper) {
			// Runs on every drawn frame, not once.
			enableS3D(true);
			super.onDrawFrame(gl);
		}
	}

	/**
	 * Calls eglChooseConfig twice: first for the count, then to fill an array of that size;
	 * gles_mode 2 selects the ES2 bit, anything else the ES1 bit.
	 */
	public EGLConfig chooseConfig(EGL10 egl,
			                      EGLDisplay display)
	{
		int gles_mode = getSettings().getInt("gles_mode", 1);


		// EGL treats these sizes as minimums and samples are not listed, so exact filtering is
		// left to the private chooser.
		int[] attribs = new int[] {
			EGL10.EGL_RED_SIZE, 5,
			EGL10.EGL_GREEN_SIZE, 6,
			EGL10.EGL_BLUE_SIZE, 5,
			EGL10.EGL_DEPTH_SIZE, 16,
			EGL10.EGL_RENDERABLE_TYPE, gles_mode == 2 ? EGL14.EGL_OPENGL_ES2_BIT : EGL14.EGL_OPENGL_ES_BIT,
			EGL10.EGL_NONE
		};

		int[] num_config = new int[1];
		egl.eglChooseConfig(display, attribs, null, 0, num_config);

		int numConfigs = num_config[0];

		if (numConfigs <= 0) {
			throw new IllegalArgumentException(
					"No GL configs found");
		}

		EGLConfig[] configs = new EGLConfig[numConfigs];
		egl.eglChooseConfig(display, attribs, configs, numConfigs, num_config);

		return chooseConfig(egl, display, configs);
	}
   
	/**
	 * Example: neither setting on and mEglSamples 4 gives R5 G6 B5 A0, 4 samples, depth at least
	 * 16; a 24-bit depth config still passes.
	 */
	private EGLConfig chooseConfig(
            EGL10 egl, EGLDisplay display,
	        EGLConfig[] configs) {

        boolean fb_32bit = getSettings().getBoolean("32bit_display", false);
        boolean db_24bit = getSettings().getBoolean("24bit_depth", false);
        int r = fb_32bit ? 8 : 5;
        int g = fb_32bit ? 8 : 6;
        int b = fb_32bit ? 8 : 5;
        int a = fb_32bit ? 8 : 0;
        int d = db_24bit ? 24 : 16;
        int s = mEglSamples;

        for(EGLConfig config : configs) {
            int r_ = findConfigAttrib(egl, display, config,
                              EGL10.EGL_RED_SIZE, 0);
            int g_ = findConfigAttrib(egl, display, config,
                              EGL10.EGL_GREEN_SIZE, 0);
            int b_ = findConfigAttrib(egl, display, config,
                              EGL10.EGL_BLUE_SIZE, 0);
            int a_ = findConfigAttrib(egl, display, config,
                              EGL10.EGL_ALPHA_SIZE, 0);
            int s_ = findConfigAttrib(egl, display, config,
                              EGL10.EGL_SAMPLES, 0);

            if(r_ != r || g_ != g || b_ != b || a_ != a || s_ != s)
                continue;

            int d_ = findConfigAttrib(egl, display, config,
                              EGL10.EGL_DEPTH_SIZE, 0);
            if (d_ >= d) {
                return config;
            }
        }

        // No exact match: EGL's first config, as GLSurfaceView can't take null.
        return configs[0];
    }

    /**
     * The result goes through the shared static sValue array, and defaultValue is returned when
     * the query fails.
     */
    private static int findConfigAttrib(
            EGL10 egl, EGLDisplay display,
            EGLConfig config,
            int attribute, int defaultValue) {
    	
        if (egl.eglGetConfigAttrib(display, config, attribute, sValue)) {
            return sValue[0];
        }
        return defaultValue;
    }

    private static int[] sValue = new int[1];
    /**
     * Used as the exact EGL_SAMPLES the chooser requires, so 0 at first means no multisampling.
     */
    private int mEglSamples = 0;

}
