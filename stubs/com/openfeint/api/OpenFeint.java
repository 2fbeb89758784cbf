/* Stand-in for the OpenFeint SDK (see README): no server; results are only logged. */
package com.openfeint.api;

import android.content.Context;
import android.util.Log;

/** Keeps, for the process, that OpenFeint is set up. */
public class OpenFeint {
	private static boolean sInitialized;

	public static void initialize(final Context pContext, final OpenFeintSettings pSettings, final OpenFeintDelegate pDelegate) {
		sInitialized = true;
		Log.i("OpenFeint", "initialize " + pSettings.name);
	}

	public static boolean isInitialized() {
		return sInitialized;
	}
}
