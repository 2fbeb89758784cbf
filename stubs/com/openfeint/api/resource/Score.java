/* Stand-in for the OpenFeint SDK (see README): no server; results are only logged. */
package com.openfeint.api.resource;

import android.util.Log;

import com.openfeint.api.OpenFeint;

public class Score {
	public interface SubmitToCB {
		void onSuccess(boolean pNewHighScore);

		void onFailure(String pExceptionMessage);
	}

	private final long mScore;
	private final String mDisplayText;

	public Score(final long pScore, final String pDisplayText) {
		this.mScore = pScore;
		this.mDisplayText = pDisplayText;
	}

	/** Succeeds when OpenFeint was initialized, and fails with a message when it was not. */
	public void submitTo(final Leaderboard pLeaderboard, final SubmitToCB pCallback) {
		Log.i("OpenFeint", "submit score " + this.mScore + " to leaderboard " + pLeaderboard.resourceID);
		if (OpenFeint.isInitialized()) {
			pCallback.onSuccess(false);
		} else {
			pCallback.onFailure("OpenFeint is not initialized");
		}
	}
}
