/*
 * Runs server features against a fresh MinecraftServer built in the constructor, which JUnit calls
 * for each test method. Before the server exists, the test registers an "arena" command and a
 * "ping" request handler and runs every main entrypoint; Alice then joins as an operator. The
 * tests check the fake-player commands and their messages, command permissions together with
 * broadcast and error replies, and that a request from a client connection reaches its handler
 * only when the server runs its tasks.
 */
package io.github.galrinia.glib;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import io.github.galrinia.glib.api.command.GlibCommands;
import io.github.galrinia.glib.api.request.GlibRequests;
import io.github.galrinia.glib.network.GlibRequestPayload;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

class ServerJobsTest {
	/**
	 * Each handled request adds "name:data", such as "Carol:42".
	 */
	private final List<String> requests = new ArrayList<>();
	private final MinecraftServer server;
	private final class_3222 alice;

	ServerJobsTest() {
		// Another mod's initializer registers its command and request before the server starts.
		GlibCommands.register("arena", 0, root -> root
			.then(GlibCommands.literal("start").executes(c -> GlibCommands.broadcast(c.getSource(), "Round starts")))
			.then(GlibCommands.literal("fail").executes(c -> GlibCommands.error(c.getSource(), "Not now"))));
		GlibRequests.register("ping", (server, player, data) -> requests.add(player.method_7334().getName() + ":" + data));
		// The entrypoints run after these registrations and before the server is built.
		FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		server = new MinecraftServer();
		alice = join("Alice", true, new class_2535(class_2598.field_11941));
	}

	private class_3222 join(String name, boolean operator, class_2535 connection) {
		return Main.join(server, class_4844.method_54140(name), operator, connection);
	}

	/**
	 * Executes the command through the server's command manager with the player's source and
	 * returns that source's collected output lines.
	 */
	private List<String> run(class_3222 player, String command) {
		class_2168 source = player.method_5671();
		server.method_3734().method_44252(source, command);
		return source.output;
	}

	@Test
	void fakePlayersSpawnListAndRemove() throws Exception {
		assertEquals(List.of("No fake players are online."), run(alice, "/glib fakeplayer list"));
		// Spawning the same name twice fails, and names outside 1-16 letters, digits and
		// underscores are refused.
		assertEquals(List.of("Spawned fake player Bob"), run(alice, "/glib fakeplayer spawn Bob"));
		assertEquals(List.of("Could not spawn fake player 'Bob'. Is that name already online?"), run(alice, "/glib fakeplayer spawn Bob"));
		assertEquals(List.of("Fake player names must be 1-16 letters, numbers, or underscores."), run(alice, "/glib fakeplayer spawn bad-name"));
		run(alice, "/glib fakeplayer spawn carl");
		// Names are listed in spawn order, and the lowercase name carl is accepted.
		assertEquals(List.of("Fake players: Bob, carl"), run(alice, "/glib fakeplayer list"));
		var dispatcher = server.method_3734().method_9235();
		// Completion for "b" offers Bob, the only fake player whose name starts with that letter
		// regardless of case.
		assertEquals(List.of("Bob"), dispatcher.getCompletionSuggestions(dispatcher.parse("glib fakeplayer remove b", alice.method_5671()))
			.get().getList().stream().map(Suggestion::getText).toList());
		class_3222 bob = server.method_3760().method_14566("Bob");
		assertEquals(List.of("Removed fake player Bob"), run(alice, "/glib fakeplayer remove Bob"));
		assertNull(server.method_3760().method_14566("Bob"));
		// Removal also takes Bob out of the world's player list, not only the server's.
		assertFalse(server.method_30002().method_18766(p -> true).contains(bob));
		assertEquals(List.of("No fake player named 'Nobody' is online."), run(alice, "/glib fakeplayer remove Nobody"));
		// A real player is never removed as a fake one.
		assertEquals(List.of("No fake player named 'Alice' is online."), run(alice, "/glib fakeplayer remove Alice"));
	}

	@Test
	void modCommandsHonourPermissionsAndReachTheSourceOrEveryPlayer() {
		class_3222 guest = join("Guest", false, new class_2535(class_2598.field_11941));
		// Guest is not an operator, so the glib command is rejected with CommandSyntaxException,
		// while the arena command still runs for them.
		assertThrows(CommandSyntaxException.class, () -> server.method_3734().method_9235().execute("glib fakeplayer list", guest.method_5671()));
		run(guest, "/arena start");
		// A broadcast lands in every player's messages, not only the sender's.
		assertEquals("Round starts", alice.messages.get(0).getString());
		assertEquals("Round starts", guest.messages.get(0).getString());
		// An error goes back only to the source's output.
		assertEquals(List.of("Not now"), run(alice, "/arena fail"));
	}

	@Test
	void clientRequestRunsItsHandlerOnTheServerThread() {
		class_2535 client = new class_2535(class_2598.field_11942);
		class_2535 serverEnd = new class_2535(class_2598.field_11941);
		// Links both ends so packets the client sends reach Carol's connection.
		class_2535.link(serverEnd, client);
		join("Carol", false, serverEnd);
		client.method_10743(new class_2817(PayloadTypeRegistry.playC2S().transfer(new GlibRequestPayload("ping", "42"))));
		// A type with no handler is sent too and must leave requests untouched.
		client.method_10743(new class_2817(PayloadTypeRegistry.playC2S().transfer(new GlibRequestPayload("unknown", "x"))));
		// Nothing has run yet: handlers wait for the server's task loop.
		assertTrue(requests.isEmpty());
		// method_3748 with an always-true condition runs the queued work, after which only the
		// ping handler has recorded anything.
		server.method_3748(() -> true);
		assertEquals(List.of("Carol:42"), requests);
	}
}
