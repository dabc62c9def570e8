// Stand-in for the game's start: plays the host as the game would. It creates the integrated
// server, loads the mods' entrypoints, joins the local player as an operator and reads console
// lines from standard input until "quit".
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2535;
import net.minecraft.class_2598;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.class_8791;
import net.minecraft.class_8792;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        String username = option(args, "--username", "Player");
        FabricLoader.getInstance().setGameDir(Path.of(option(args, "--gameDir", "run")));
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        MinecraftServer server = new MinecraftServer();
        class_3222 player = join(server, class_4844.method_54140(username), true, new class_2535(class_2598.field_11941));
        System.out.println("Joined as " + username + ". Type /<command> or quit.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.equals("quit"); ) {
            run(server, player, line.trim());
        }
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

    static void run(MinecraftServer server, class_3222 player, String line) {
        if (line.startsWith("/")) {
            int seen = player.messages.size();
            server.method_3734().method_44252(player.method_5671(), line);
            server.method_3748(() -> true);
            List.copyOf(player.messages.subList(seen, player.messages.size())).forEach(m -> System.out.println("[Chat] " + m.getString()));
        } else if (!line.isEmpty()) {
            System.out.println("Unknown console line: " + line);
        }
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
