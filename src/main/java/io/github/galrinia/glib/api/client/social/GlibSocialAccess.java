/*
 * A process-wide flag that starts true. It is kept in a volatile field so any thread sees the
 * latest value set.
 */
package io.github.galrinia.glib.api.client.social;

public final class GlibSocialAccess {
	private static volatile boolean allowed = true;

	private GlibSocialAccess() {
	}

	public static boolean isAllowed() {
		return allowed;
	}

	public static void setAllowed(boolean value) {
		allowed = value;
	}
}
