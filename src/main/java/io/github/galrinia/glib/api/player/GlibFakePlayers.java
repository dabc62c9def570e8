/*
 * Spawns, tracks and removes server-side class_3222 instances that have no network client behind
 * them, and adds the /glib fakeplayer spawn, remove and list commands at permission level 2. The
 * spawn overloads narrow step by step from a command source to an explicit server, level, profile,
 * position and angles. The last overload checks the name, builds the class_3222, places it through
 * the server's player list with a FakeClientConnection, and records it by UUID in FAKE_PLAYERS.
 * isFake, all, names and remove all consult that map, so only instances spawned here are listed or
 * removed.
 */
package io.github.galrinia.glib.api.player;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;

import io.netty.channel.ChannelHandlerContext;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_2535;
import net.minecraft.class_2561;
import net.minecraft.class_2596;
import net.minecraft.class_2598;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.class_7648;
import net.minecraft.class_8791;
import net.minecraft.class_8792;
import net.minecraft.class_9812;
import net.minecraft.server.MinecraftServer;

public final class GlibFakePlayers {
    /**
     * One to sixteen ASCII letters, digits or underscores, matched against the whole string by
     * String.matches.
     */
    private static final String NAME_PATTERN = "[A-Za-z0-9_]{1,16}";
    /**
     * One shared placeholder address, returned by every FakeClientConnection.
     */
    private static final SocketAddress FAKE_ADDRESS = new SocketAddress() {
    };
    /**
     * Keyed by each spawned instance's UUID; entries are added only by spawn and dropped only by
     * remove.
     */
    private static final Map<UUID, class_3222> FAKE_PLAYERS = new LinkedHashMap<>();

    private GlibFakePlayers() {
    }

    public static void registerCommands() {
        // The name argument is a single word, and remove suggests the names currently returned by
        // names().
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> dispatcher.register(
                class_2170.method_9247("glib")
                        .requires(source -> source.method_9259(2))
                        .then(class_2170.method_9247("fakeplayer")
                                .then(class_2170.method_9247("spawn")
                                        .then(class_2170.method_9244("name", StringArgumentType.word())
                                                .executes(context -> spawnCommand(context.getSource(), StringArgumentType.getString(context, "name")))))
                                .then(class_2170.method_9247("remove")
                                        .then(class_2170.method_9244("name", StringArgumentType.word())
                                                .suggests((context, builder) -> class_2172.method_9265(names(context.getSource().method_9211()), builder))
                                                .executes(context -> removeCommand(context.getSource(), StringArgumentType.getString(context, "name")))))
                                .then(class_2170.method_9247("list")
                                        .executes(context -> listCommand(context.getSource()))))));
    }

    /**
     * Takes the server, level, position and rotation from the source; the profile comes from
     * profile(), and the last overload checks the profile's name.
     */
    public static Optional<class_3222> spawn(class_2168 source, String name) {
        return spawn(
                source.method_9211(),
                source.method_9225(),
                profile(source.method_9211(), name),
                source.method_9222(),
                source.method_9210());
    }

    public static Optional<class_3222> spawn(MinecraftServer server, class_3218 level, GameProfile profile, class_243 pos, class_241 rotation) {
        // Splits the class_241 into its two float fields, passing field_1342 as yaw and field_1343
        // as pitch.
        return spawn(server, level, profile, pos, rotation.field_1342, rotation.field_1343);
    }

    public static Optional<class_3222> spawn(MinecraftServer server, class_3218 level, GameProfile profile, class_243 pos, float yaw, float pitch) {
        // Returns empty for an invalid name, or when method_14566 already finds an online entry
        // under that name, so spawning "Bot" a second time fails while "Bot" is online.
        if (!validName(profile.getName()) || server.method_3760().method_14566(profile.getName()) != null) {
            return Optional.empty();
        }

        class_8791 options = class_8791.method_53821();
        class_3222 player = new class_3222(server, level, profile, options);
        player.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch);
        player.method_5847(yaw);
        player.method_5636(yaw);
        player.method_5684(false);

        class_2535 connection = new FakeClientConnection();
        class_8792 playCookie = new class_8792(profile, 0, options, false);
        server.method_3760().method_14570(connection, player, playCookie);
        // The game mode is set to class_1934.field_9215 after the join, replacing whatever
        // method_14570 assigned.
        player.method_7336(class_1934.field_9215);
        player.method_14251(level, pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch);
        // Position and angles are applied again after the player-list join and method_14251, so
        // pos, yaw and pitch are the last values set.
        player.method_5808(pos.field_1352, pos.field_1351, pos.field_1350, yaw, pitch);

        // The instance is recorded only after every setup step has finished, so isFake stays false
        // for one whose setup threw.
        FAKE_PLAYERS.put(player.method_5667(), player);
        return Optional.of(player);
    }

    public static boolean remove(MinecraftServer server, String name) {
        // Looks the name up among online entries, then requires that entry to be in FAKE_PLAYERS,
        // so a real player with that name is never removed.
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null || !isFake(player)) {
            return false;
        }
        // The entry is forgotten before the disconnect, so isFake is already false while the
        // disconnect is handled.
        FAKE_PLAYERS.remove(player.method_5667());
        // When a field_13987 handler exists, the class_9812 disconnect goes through it; otherwise
        // the player list drops the instance with method_14611 and its level removes it with
        // reason field_26999.
        if (player.field_13987 != null) {
            player.field_13987.method_10839(new class_9812(class_2561.method_43470("Removed fake player")));
        } else {
            server.method_3760().method_14611(player);
            player.method_51469().method_18770(player, class_1297.class_5529.field_26999);
        }
        return true;
    }

    public static boolean isFake(class_3222 player) {
        // Accepts null and returns false for it.
        return player != null && FAKE_PLAYERS.containsKey(player.method_5667());
    }

    public static List<class_3222> all(MinecraftServer server) {
        List<class_3222> players = new ArrayList<>();
        // Scans the current player list rather than FAKE_PLAYERS, so tracked entries that are no
        // longer online are left out.
        for (class_3222 player : server.method_3760().method_14571()) {
            if (isFake(player)) {
                players.add(player);
            }
        }
        // Sorts by profile name, ignoring case, so bob, Alice, carl become Alice, bob, carl.
        players.sort(Comparator.comparing(player -> player.method_7334().getName(), String.CASE_INSENSITIVE_ORDER));
        return List.copyOf(players);
    }

    public static List<String> names(MinecraftServer server) {
        return all(server).stream()
                .map(player -> player.method_7334().getName())
                .toList();
    }

    private static int spawnCommand(class_2168 source, String name) {
        // Checks the name before calling spawn so a malformed name gets its own message; an empty
        // result from spawn is then reported as a name clash.
        if (!validName(name)) {
            source.method_9213(class_2561.method_43470("Fake player names must be 1-16 letters, numbers, or underscores."));
            return 0;
        }
        Optional<class_3222> player = spawn(source, name);
        if (player.isEmpty()) {
            source.method_9213(class_2561.method_43470("Could not spawn fake player '" + name + "'. Is that name already online?"));
            return 0;
        }
        // Reports the spawned profile's name rather than the typed argument.
        source.method_9226(() -> class_2561.method_43470("Spawned fake player " + player.get().method_7334().getName()), false);
        return 1;
    }

    private static int removeCommand(class_2168 source, String name) {
        if (!remove(source.method_9211(), name)) {
            source.method_9213(class_2561.method_43470("No fake player named '" + name + "' is online."));
            return 0;
        }
        source.method_9226(() -> class_2561.method_43470("Removed fake player " + name), false);
        return 1;
    }

    private static int listCommand(class_2168 source) {
        List<String> fakeNames = names(source.method_9211());
        if (fakeNames.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("No fake players are online."), false);
        } else {
            source.method_9226(() -> class_2561.method_43470("Fake players: " + String.join(", ", fakeNames)), false);
        }
        // Returns the count as the command result, so two fake players give 2 and an empty list
        // gives 0.
        return fakeNames.size();
    }

    private static GameProfile profile(MinecraftServer server, String name) {
        // Uses the profile that the server's method_3793 lookup returns for the name, and falls
        // back to class_4844.method_54140(name) when it returns none.
        return server.method_3793()
                .method_14515(name)
                .orElseGet(() -> class_4844.method_54140(name));
    }

    private static boolean validName(String name) {
        // Null fails, and the whole name must match NAME_PATTERN.
        return name != null && name.matches(NAME_PATTERN) && !name.toLowerCase(Locale.ROOT).startsWith("§");
    }

    // Connection without a channel: outgoing packets are dropped.
    private static final class FakeClientConnection extends class_2535 {
        /**
         * Cleared by either disconnect override and reported by method_10758; nothing sets it back
         * to true.
         */
        private boolean open = true;

        private FakeClientConnection() {
            super(class_2598.field_11941);
        }

        @Override
        public void method_10743(class_2596<?> packet) {
        }

        @Override
        public void method_10752(class_2596<?> packet, class_7648 callbacks) {
        }

        @Override
        public void method_52906(class_2596<?> packet, class_7648 callbacks, boolean flush) {
        }

        /**
         * method_52915 and method_10768 have empty bodies as well.
         */
        @Override
        public void method_52915() {
        }

        @Override
        public SocketAddress method_10755() {
            return FAKE_ADDRESS;
        }

        @Override
        public String method_52909(boolean useRealAddress) {
            // Returns a fixed label instead of an address string, whatever useRealAddress is.
            return "glib-fake-player";
        }

        @Override
        public void method_10747(class_2561 disconnectReason) {
            open = false;
        }

        @Override
        public void method_60924(class_9812 disconnectionInfo) {
            open = false;
        }

        @Override
        public boolean method_10758() {
            return open;
        }

        @Override
        public void method_10768() {
        }

        @Override
        protected void channelRead0(ChannelHandlerContext context, Object packet) throws Exception {
            // Inbound messages are cast to class_2596 and passed to the superclass's method_10770.
            super.method_10770(context, (class_2596<?>) packet);
        }
    }
}
