/* Stand-in for the OpenFeint SDK (see README): no server; results are only logged. */
package com.openfeint.api.ui;

import android.util.Log;

public class Dashboard {
	public static void open() {
		Log.i("OpenFeint", "Dashboard.open");
	}
}
