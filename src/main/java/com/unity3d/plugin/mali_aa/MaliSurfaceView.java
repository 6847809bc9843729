/*
 * A GLSurfaceView subclass that the Mali player's init accepts; its onDestroy does nothing.
 */
package com.unity3d.plugin.mali_aa;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.unity3d.player.c;

class MaliSurfaceView extends GLSurfaceView implements c
{
    public MaliSurfaceView(Context context)
    {
        super(context);
    }
    
    public void onDestroy()
    {
    }
}
