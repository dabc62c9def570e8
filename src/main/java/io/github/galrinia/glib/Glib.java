/*
 * Mod initializer that, when the game initializes it, registers the networking payloads first and
 * then the fake-player commands.
 */
package io.github.galrinia.glib;

import io.github.galrinia.glib.api.player.GlibFakePlayers;
import io.github.galrinia.glib.network.GlibNetworking;

import net.fabricmc.api.ModInitializer;

public final class Glib implements ModInitializer {
	@Override
	public void onInitialize() {
		GlibNetworking.registerPayloads();
		GlibFakePlayers.registerCommands();
	}
}
