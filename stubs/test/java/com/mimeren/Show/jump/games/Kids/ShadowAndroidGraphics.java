/*
 * Stand-in for the phone's GPU under Robolectric, which has no EGL: libGDX's check for OpenGL ES 2.0
 * answers yes, so the activity can build its game view. The GL thread never renders here.
 */
package com.mimeren.Show.jump.games.Kids;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		// Fixed true; libGDX queries EGL configs instead.
		return true;
	}
}
