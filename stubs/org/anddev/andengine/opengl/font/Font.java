/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

/** Measures strings with android.graphics.Paint; a line is as high as the font's size. */
public class Font {
	private final Paint mPaint = new Paint();

	public Font(final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
	}

	public float getStringWidth(final String pText) {
		return this.mPaint.measureText(pText);
	}

	public float getLineHeight() {
		return this.mPaint.getTextSize();
	}
}
