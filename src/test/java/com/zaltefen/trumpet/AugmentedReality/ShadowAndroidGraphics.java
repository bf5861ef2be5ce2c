/*
 * A Robolectric shadow of libGDX's AndroidGraphics that replaces only its OpenGL ES 2.0 check and
 * leaves the rest of the class as it is.
 */
package com.zaltefen.trumpet.AugmentedReality;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric has no EGL, so libGDX's check for OpenGL ES 2.0 cannot run: it is answered yes. The
 * GL view is then made and laid out, but no GL surface ever appears, so its renderer (ModelViewer's
 * create, render and posted work) never runs. Set for this package in robolectric.properties.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {

    /**
     * Returns true unconditionally, so the GL view is built on every host.
     */
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
