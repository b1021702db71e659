// Host stand-in: lets libGDX's AndroidGraphics start under Robolectric, where EGL (javax.*) can't
// be loaded. The phone plays the GL thread with a no-op GL instead (see NoGL, Phone).
package com.cysavik.towerstack.host;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	/**
	 * Always true here; libGDX's own check asks EGL for an OpenGL ES 2.0 config.
	 */
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
