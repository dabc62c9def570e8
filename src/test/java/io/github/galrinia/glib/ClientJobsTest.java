/*
 * Exercises client features in one host Main started as Alice in target/run: the menu key and its
 * registered entries, the HUD fed by timer and config payloads, skins drawn after a skin payload,
 * and the social client's failure without a service. All tests share that host, so each test sets
 * up the screen state it reads.
 */
package io.github.galrinia.glib;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import io.github.galrinia.glib.api.client.menu.GlibMenuContributor;
import io.github.galrinia.glib.api.client.menu.GlibMenuRegistry;
import io.github.galrinia.glib.api.skin.FaceOptions;
import io.github.galrinia.glib.api.skin.SkinRenderers;
import io.github.galrinia.glib.client.social.GlibSocialClient;
import io.github.galrinia.glib.network.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

/** The host started without glib.network.url. */
class ClientJobsTest {
	/**
	 * Static, so every test in the class drives the same running host.
	 */
	private static final Main GAME = new Main("Alice", Path.of("target/run"));

	/** The test mod's glib_menu entrypoint. */
	public static class Contributor implements GlibMenuContributor {
		@Override
		public void register() {
			// Zeta's factory returns null, while Arena's uses GlibMenuRegistry::rootScreen; the
			// menu test opens Arena.
			GlibMenuRegistry.register("zeta", class_2561.method_43470("Zeta"), 0, 5, parent -> null);
			GlibMenuRegistry.register("arena", class_2561.method_43470("Arena"), 0, 5, GlibMenuRegistry::rootScreen);
		}
	}

	private static String hud() {
		// Clearing the screen first makes the "screen" output show only the HUD.
		GAME.client.method_1507(null);
		return GAME.run("screen");
	}

	@Test
	void menuKeyOpensTheMenuWhoseEntriesOpenTheirScreens() {
		GAME.run("key key.glib.menu");
		var menu = GAME.client.field_1755;
		// Social comes first, then Arena and Zeta.
		assertEquals("[Social, Arena, Zeta]", menu.method_25396().stream().map(w -> w.method_25369().getString()).toList().toString());
		GAME.run("click Arena");
		assertNotSame(menu, GAME.client.field_1755);
		// This key press on the Arena screen brings back the same menu instance.
		GAME.client.field_1755.method_25404(256, 0, 0);
		assertSame(menu, GAME.client.field_1755);
		GAME.run("key key.glib.menu");
		// Pressing the menu key while the menu is open keeps that same instance.
		assertSame(menu, GAME.client.field_1755);
	}

	@Test
	void hudShowsTimerValuesAndKeyHint() {
		// A LinkedHashMap keeps Mode before Map, which is the order the HUD line expects.
		Map<String, String> values = new LinkedHashMap<>(Map.of("Mode", "Duel"));
		values.put("Map", "Dunes");
		ServerPlayNetworking.send(GAME.player, new TimerSyncPayload("Round", 90));
		ServerPlayNetworking.send(GAME.player, new ConfigSyncPayload(values));
		GAME.tick(1);
		// 90 seconds shows as 1:30, followed by each value and then the key hint.
		assertTrue(hud().contains("Round 1:30\nMode: Duel\nMap: Dunes\n[G] Open G'Lib menu"), hud());
		// A zero timer and an empty map clear both, leaving only the hint.
		ServerPlayNetworking.send(GAME.player, new TimerSyncPayload("Round", 0));
		ServerPlayNetworking.send(GAME.player, new ConfigSyncPayload(Map.of()));
		GAME.tick(1);
		assertEquals("[G] Open G'Lib menu\n", hud());
	}

	@Test
	void syncedSkinDrawsTheFace() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The synced skin is a blank 64 by 64 PNG.
		ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", png);
		UUID bob = UUID.randomUUID();
		ServerPlayNetworking.send(GAME.player, new SkinNetworking.SkinSyncPayload(bob, png.toByteArray()));
		GAME.tick(1);
		class_332 context = new class_332(100, 100);
		assertTrue(SkinRenderers.drawPlayerFace(context, new GameProfile(bob, "Bob"), FaceOptions.ofSize(8), 0, 0, 8));
		// The face is drawn from glib:skins/<uuid> twice, from 8,8 and from 40,8.
		assertEquals("glib:skins/" + bob + "@8,8\nglib:skins/" + bob + "@40,8", context.text());
		// A profile whose skin never arrived draws nothing and returns false.
		assertFalse(SkinRenderers.drawPlayerFace(context, new GameProfile(UUID.randomUUID(), "Eve"), FaceOptions.ofSize(8), 0, 0, 8));
	}

	@Test
	void withoutAServiceCallsFailReadably() {
		// The call chains on the token future, so join() ends only because the host's sign-in has
		// already failed; the message from request() comes back as the cause of the exception
		// join() throws.
		Exception error = assertThrows(Exception.class, () -> GlibSocialClient.INSTANCE.snapshot().join());
		assertEquals("G'Network is not set up: glib.network.url is missing.", error.getCause().getMessage());
	}
}
