// Stand-in for the game's start: the host. It starts the integrated server and the client, loads the
// entrypoints, joins the local player as an operator and runs console lines until "quit".
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

public final class Main {
	public final MinecraftServer server;
	public final class_310 client;
	public final class_3222 player;

	public Main(String username, Path gameDir) {
		FabricLoader.getInstance().setGameDir(gameDir);
		FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
		server = new MinecraftServer();
		GameProfile profile = class_4844.method_54140(username);
		client = new class_310(new class_320(username, profile.getId()));
		FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
		ClientLifecycleEvents.CLIENT_STARTED.invoker().onClientStarted(client);
		class_2535 serverEnd = new class_2535(class_2598.field_11941);
		class_2535.link(serverEnd, client.connection);
		player = join(server, profile, true, serverEnd);
	}

	public static void main(String[] args) throws Exception {
		List<String> list = List.of(args);
		int name = list.indexOf("--username");
		int dir = list.indexOf("--gameDir");
		// The game's Main uses an option parser, with "Player" plus a number as the default name
		// and the working directory as the default game directory, while here the defaults are
		// "Player" and "run".
		Main game = new Main(name < 0 ? "Player" : args[name + 1], Path.of(dir < 0 ? "run" : args[dir + 1]));
		System.out.println("Joined as " + game.player.method_7334().getName() + ". Type /<command>, key, click, type, tick, wait, screen or quit.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// The game's Main has no console; this host is driven by these lines, read until the input
		// ends or a line reads "quit".
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
			System.out.print(game.run(line.trim()));
		}
		ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(game.client);
	}

	/** Joins a player through the player list, as the integrated server does for the local player. */
	public static class_3222 join(MinecraftServer server, GameProfile profile, boolean operator, class_2535 connection) {
		if (operator) {
			server.method_3760().method_14582(profile);
		}
		class_3222 player = new class_3222(server, server.method_30002(), profile, class_8791.method_53821());
		server.method_3760().method_14570(connection, player, new class_8792(profile, 0, class_8791.method_53821(), false));
		return player;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.method_3748(() -> true);
			client.method_1574();
		}
	}

	/** Runs one console line and returns what it printed. */
	public String run(String line) {
		String[] parts = line.split(" ", 2);
		String arg = parts.length > 1 ? parts[1] : "";
		StringBuilder out = new StringBuilder();
		class_437 screen = client.field_1755;
		if (line.startsWith("/")) {
			int seen = player.messages.size();
			class_2168 source = player.method_5671();
			server.method_3734().method_44252(source, line);
			tick(1);
			source.output.forEach(text -> out.append(text).append('\n'));
			player.messages.subList(seen, player.messages.size()).forEach(m -> out.append("[Chat] ").append(m.getString()).append('\n'));
		} else if (parts[0].equals("key")) {
			class_304.ALL.stream().filter(k -> k.method_1431().equals(arg)).forEach(k -> k.field_1661++);
			tick(1);
		} else if (parts[0].equals("click") && screen != null) {
			// A widget whose message holds the text, else the text where it is drawn (such as a tab).
			screen.method_25396().stream().filter(w -> w.field_22764 && w.method_25369().getString().contains(arg)).findFirst()
				.map(w -> new class_332.Drawn(arg, w.method_46426(), w.method_46427(), 0))
				.or(() -> client.render().drawn.stream().filter(d -> d.text().contains(arg)).findFirst())
				.ifPresentOrElse(d -> screen.method_25402(d.x() + 1, d.y() + 1, 0), () -> out.append("Nothing to click\n"));
			tick(1);
		} else if (parts[0].equals("type") && screen != null) {
			arg.chars().forEach(c -> screen.method_25400((char) c, 0));
			tick(1);
		} else if (parts[0].equals("tick")) {
			tick(arg.isEmpty() ? 1 : Integer.parseInt(arg));
		} else if (parts[0].equals("wait")) {
			for (long end = System.currentTimeMillis() + Long.parseLong(arg); System.currentTimeMillis() < end; LockSupport.parkNanos(50_000_000L)) {
				tick(1);
			}
		} else if (parts[0].equals("screen")) {
			out.append(client.render().text()).append('\n');
		} else if (!line.isEmpty()) {
			out.append("Unknown console line: ").append(line).append('\n');
		}
		return out.toString();
	}
}
