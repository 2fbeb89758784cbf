/* Stand-in for the AdMob banner SDK (see README): no ad is fetched or shown. */
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int mWidth, mHeight;

	private AdSize(final int pWidth, final int pHeight) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	@Override
	public String toString() {
		return this.mWidth + "x" + this.mHeight;
	}
}
