package io.github.galrinia.glib.client.social;

import java.util.concurrent.CompletionException;

final class SocialScreenSupport {
	private SocialScreenSupport() {
	}

	/** The service's own error text, or a plain line when G'Network could not be reached. */
	static String message(Throwable error) {
		Throwable cause = error instanceof CompletionException && error.getCause() != null ? error.getCause() : error;
		return cause instanceof GlibSocialClient.ServiceException ? cause.getMessage() : "Could not reach G'Network.";
	}
}
