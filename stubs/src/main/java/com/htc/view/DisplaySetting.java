// Stand-in for the S3D display library of HTC's 3D phones: it logs the format asked for
// and accepts 0 (off) and 1 (side by side).
package com.htc.view;

import android.util.Log;
import android.view.Surface;

public class DisplaySetting {

	public static boolean setStereoscopic3DFormat(Surface surface, int format) {
		Log.d("DisplaySetting", "format " + format);
		return format == 0 || format == 1;
	}
}
