/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.engine.options.resolutionpolicy;

/** Stretches the camera over the whole view (the Engine maps touches so). */
public class FillResolutionPolicy {
}
