/* Stand-in for the OpenFeint SDK (see README): no server; results are only logged. */
package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.api.OpenFeint;

public class Achievement {
	public interface UnlockCB {
		void onSuccess(boolean pNewUnlock);

		void onFailure(String pExceptionMessage);
	}

	private final String mResourceID;

	public Achievement(final String pResourceID) {
		this.mResourceID = pResourceID;
	}

	/** Succeeds when OpenFeint was initialized, and fails with a message when it was not. */
	public void unlock(final UnlockCB pCallback) {
		Log.i("OpenFeint", "unlock achievement " + this.mResourceID);
		if (OpenFeint.isInitialized()) {
			pCallback.onSuccess(true);
		} else {
			pCallback.onFailure("OpenFeint is not initialized");
		}
	}
}
