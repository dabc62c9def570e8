package io.github.galrinia.glib.api.client.social;

/** The client's copy of whether this account may use social features, as G'Network last said. */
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
