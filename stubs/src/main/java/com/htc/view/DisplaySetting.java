// Stand-in for HTC's S3D display library, which only HTC's 3D phones carry: it logs the format
// asked for and accepts 0 (off) and 1 (side by side).
package com.htc.view;

import android.util.Log;
import android.view.Surface;

public class DisplaySetting {

	public static boolean setStereoscopic3DFormat(Surface surface, int format) {
		Log.d("DisplaySetting", "setStereoscopic3DFormat " + format);
		return format == 0 || format == 1;
	}
}
