// Stand-in for the engine's view interface: the engine brings the real one.
package com.unity3d.player;

public interface c {
	void onDestroy();
}
