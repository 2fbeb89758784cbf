/* Stand-in for the OpenFeint SDK (see README): no server; results are only logged. */
package com.openfeint.api;

public abstract class OpenFeintDelegate {
}
