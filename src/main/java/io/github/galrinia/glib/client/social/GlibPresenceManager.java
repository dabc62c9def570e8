/*
 * Works out the presence status this client reports. It starts from a manual choice saved to a
 * text file in the config directory, which becomes IDLE after the window has been unfocused for
 * five minutes, but only when the choice is ONLINE. init loads the saved choice; without it the
 * choice starts as ONLINE. tick, given the client, tracks window focus and sends the status
 * whenever it differs from the last one sent or the connection string has changed.
 */
package io.github.galrinia.glib.client.social;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;
import net.minecraft.class_310;

public final class GlibPresenceManager {
	private static final long IDLE_AFTER_MS = 5 * 60 * 1000L;
	private static SocialModels.PresenceStatus manual = SocialModels.PresenceStatus.ONLINE;
	/**
	 * -1 means the window is focused; otherwise this holds the time focus was lost.
	 */
	private static long unfocusedSince = -1L;
	/**
	 * Together with sentOn, records what was last sent. Both are null until the first send, so the
	 * first tick with a connection always sends.
	 */
	private static SocialModels.PresenceStatus sent;
	private static String sentOn;

	private GlibPresenceManager() {
	}

	private static Path file() {
		return FabricLoader.getInstance().getConfigDir().resolve("glib-presence.txt");
	}

	public static void init() {
		try {
			// A missing file keeps the current value. Text that isn't a constant name throws
			// IllegalArgumentException, which is logged, and the current value stays.
			manual = Files.exists(file()) ? SocialModels.PresenceStatus.valueOf(Files.readString(file()).trim()) : manual;
		} catch (IOException | IllegalArgumentException e) {
			System.err.println("[G'Lib] Ignored an unreadable presence file: " + e.getMessage());
		}
	}

	public static SocialModels.PresenceStatus manualStatus() {
		return manual;
	}

	public static void setManualStatus(SocialModels.PresenceStatus status) {
		manual = status;
		try {
			Files.createDirectories(file().getParent());
			// Saved as the constant's name, which is the form init reads back with valueOf.
			Files.writeString(file(), status.name());
		} catch (IOException e) {
			System.err.println("[G'Lib] Could not save the presence: " + e.getMessage());
		}
	}

	public static SocialModels.PresenceStatus status() {
		// IDLE_AFTER_MS is 300000, so if focus was lost at time 0, the status turns IDLE at 300000
		// ms.
		boolean idle = unfocusedSince >= 0 && class_156.method_658() - unfocusedSince >= IDLE_AFTER_MS;
		// Only ONLINE is replaced by IDLE; any other manual choice is reported as it is.
		return manual == SocialModels.PresenceStatus.ONLINE && idle ? SocialModels.PresenceStatus.IDLE : manual;
	}

	public static void tick(class_310 client) {
		// Keeps the first unfocused time across ticks, and regaining focus resets it to -1.
		unfocusedSince = client.method_1569() ? -1L : unfocusedSince >= 0 ? unfocusedSince : class_156.method_658();
		String connection = GlibSocialClient.INSTANCE.connection();
		// Comparing the connection as well means the status is sent again after a reconnect, even
		// if it hasn't changed. A null connection sends nothing.
		if (connection != null && (status() != sent || !connection.equals(sentOn))) {
			sent = status();
			sentOn = connection;
			GlibSocialClient.INSTANCE.setPresence(sent);
		}
	}
}
