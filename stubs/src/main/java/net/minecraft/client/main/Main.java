// Stand-in for the game's start: plays the host as the game would. It creates the integrated
// server and the client, loads the mods' entrypoints, joins the local player as an operator and
// reads console lines from standard input until "quit".
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2535;
import net.minecraft.class_2598;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_4844;
import net.minecraft.class_8791;
import net.minecraft.class_8792;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private final MinecraftServer server;
    private final class_310 client;
    private final class_3222 player;

    /** Starts the game for a player whose config lives under gameDir. */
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
        Main game = new Main(option(args, "--username", "Player"), Path.of(option(args, "--gameDir", "run")));
        System.out.println("Joined as " + game.player.method_7334().getName() + ". Type /<command>, key, click, type, tick, wait, screen or quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            game.run(line.trim());
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(game.client);
    }

    /** Joins a player through the player list, as the integrated server does for the local player. */
    public static class_3222 join(MinecraftServer server, GameProfile profile, boolean operator, class_2535 connection) {
        if (operator) {
            server.method_3760().method_14582(profile);
        }
        class_8791 options = class_8791.method_53821();
        class_3222 player = new class_3222(server, server.method_30002(), profile, options);
        server.method_3760().method_14570(connection, player, new class_8792(profile, 0, options, false));
        return player;
    }

    public class_310 client() { return client; }

    public MinecraftServer server() { return server; }

    public class_3222 player() { return player; }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.method_3748(() -> true);
            client.method_1574();
        }
    }

    /** Runs one console line and returns what it printed. */
    public String run(String line) throws InterruptedException {
        String[] parts = line.split(" ", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        StringBuilder out = new StringBuilder();
        if (line.startsWith("/")) {
            int seen = player.messages.size();
            var source = player.method_5671();
            server.method_3734().method_44252(source, line);
            tick(1);
            source.output.forEach(text -> out.append(text).append('\n'));
            List.copyOf(player.messages.subList(seen, player.messages.size())).forEach(m -> out.append("[Chat] ").append(m.getString()).append('\n'));
        } else if (parts[0].equals("key")) {
            class_304.ALL.stream().filter(k -> k.method_1431().equals(arg)).forEach(k -> k.field_1661++);
            tick(1);
        } else if (parts[0].equals("click")) {
            class_339 widget = client.field_1755 == null ? null : client.field_1755.method_25396().stream()
                .filter(w -> w.field_22764 && w.method_25369().getString().contains(arg)).findFirst().orElse(null);
            if (widget == null) {
                out.append("Nothing to click: ").append(arg).append('\n');
            } else {
                client.field_1755.method_25402(widget.method_46426() + 1, widget.method_46427() + 1, 0);
                tick(1);
            }
        } else if (parts[0].equals("type") && client.field_1755 != null) {
            arg.chars().forEach(c -> client.field_1755.method_25400((char) c, 0));
            tick(1);
        } else if (parts[0].equals("tick")) {
            tick(arg.isEmpty() ? 1 : Integer.parseInt(arg));
        } else if (parts[0].equals("wait")) {
            for (long end = System.currentTimeMillis() + Long.parseLong(arg); System.currentTimeMillis() < end; Thread.sleep(50)) {
                tick(1);
            }
        } else if (parts[0].equals("screen")) {
            out.append(client.render().text()).append('\n');
        } else if (!line.isEmpty()) {
            out.append("Unknown console line: ").append(line).append('\n');
        }
        System.out.print(out);
        return out.toString();
    }

    private static String option(String[] args, String name, String fallback) {
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals(name)) {
                return args[i + 1];
            }
        }
        return fallback;
    }
}
