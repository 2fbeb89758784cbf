/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public class SoundFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** Opens the asset, so a missing one fails here with an IOException. */
	public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
		final String path = sAssetBasePath + pAssetPath;
		pContext.getAssets().open(path).close();
		return new Sound(path);
	}
}
