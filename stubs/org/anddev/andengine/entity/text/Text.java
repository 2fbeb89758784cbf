/* Stand-in for AndEngine GLES1 (see README): no OpenGL, nothing is drawn. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

/** Its size is that of its text in its font: the widest line by the height of all lines. */
public class Text extends Entity {
	private final Font mFont;
	private String mText;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.updateText(pText);
	}

	public String getText() {
		return this.mText;
	}

	protected void updateText(final String pText) {
		this.mText = pText;
		final String[] lines = pText.split("\n");
		float width = 0;
		for (final String line : lines) {
			width = Math.max(width, this.mFont.getStringWidth(line));
		}
		this.setSize(width, lines.length * this.mFont.getLineHeight());
	}
}
