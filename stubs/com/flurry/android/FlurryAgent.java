/* Stand-in for the Flurry analytics SDK (see README): sessions are only logged. */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	public static void onStartSession(final Context pContext, final String pApiKey) {
		Log.i("FlurryAgent", "session start " + pContext.getClass().getSimpleName());
	}

	public static void onEndSession(final Context pContext) {
		Log.i("FlurryAgent", "session end " + pContext.getClass().getSimpleName());
	}
}
