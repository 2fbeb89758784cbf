/* Stand-in for the OpenFeint SDK (see README): no server; results are only logged. */
package com.openfeint.api;

public class OpenFeintSettings {
	public final String name, key, secret, id;

	public OpenFeintSettings(final String pName, final String pKey, final String pSecret, final String pId) {
		this.name = pName;
		this.key = pKey;
		this.secret = pSecret;
		this.id = pId;
	}
}
