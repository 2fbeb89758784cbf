/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.opengl.font;

import java.util.Arrays;
import java.util.HashSet;

/** Keeps the loaded fonts; no GL upload. */
public class FontManager {
	private final HashSet<Font> mFontsLoaded = new HashSet<Font>();

	public void loadFonts(final Font... pFonts) {
		this.mFontsLoaded.addAll(Arrays.asList(pFonts));
	}
}
