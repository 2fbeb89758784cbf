/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.opengl.texture;

import java.util.Arrays;
import java.util.HashSet;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Keeps the loaded atlases; no GL upload. */
public class TextureManager {
	private final HashSet<BitmapTextureAtlas> mTexturesLoaded = new HashSet<BitmapTextureAtlas>();

	public void loadTexture(final BitmapTextureAtlas pTexture) {
		this.mTexturesLoaded.add(pTexture);
	}

	public void loadTextures(final BitmapTextureAtlas... pTextures) {
		this.mTexturesLoaded.addAll(Arrays.asList(pTextures));
	}
}
