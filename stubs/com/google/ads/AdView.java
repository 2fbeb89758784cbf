/* Stand-in for the AdMob banner SDK (see README): no ad is fetched or shown. */
package com.google.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/** An empty banner view: loadAd notes the request in the log. */
public class AdView extends View {
	private final AdSize mAdSize;
	private final String mAdUnitId;

	public AdView(final Activity pActivity, final AdSize pAdSize, final String pAdUnitId) {
		super(pActivity);
		this.mAdSize = pAdSize;
		this.mAdUnitId = pAdUnitId;
	}

	public void loadAd(final AdRequest pAdRequest) {
		Log.i("AdView", "loadAd " + this.mAdSize + " for " + this.mAdUnitId);
	}
}
