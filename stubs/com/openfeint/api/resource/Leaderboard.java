/* Stand-in for the OpenFeint SDK (see README): no server; results are only logged. */
package com.openfeint.api.resource;

public class Leaderboard {
	public final String resourceID;

	public Leaderboard(final String pResourceID) {
		this.resourceID = pResourceID;
	}
}
