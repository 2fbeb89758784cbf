/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.audio.sound;

import android.util.Log;

/** Sound output is a device: play() only notes in the log which asset it plays. */
public class Sound {
	private final String mAssetPath;

	Sound(final String pAssetPath) {
		this.mAssetPath = pAssetPath;
	}

	public void play() {
		Log.i("Sound", "play " + this.mAssetPath);
	}
}
