/*
 * Helpers for building Brigadier commands over class_2168 sources. Each time the command
 * registration event fires, register builds a fresh root literal gated by permission level, lets
 * the caller's builder add children to it, and registers it with the dispatcher. feedback,
 * broadcast and error send a plain text message and return the int that a command executor
 * reports.
 */
package io.github.galrinia.glib.api.command;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;

public final class GlibCommands {
    private GlibCommands() {
    }

    public static void register(String root, int permissionLevel, Consumer<LiteralArgumentBuilder<class_2168>> builder) {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The builder is created inside the callback, so each firing of the event gets its own
            // node tree rather than one shared, already mutated tree.
            LiteralArgumentBuilder<class_2168> command = root(root, permissionLevel);
            builder.accept(command);
            dispatcher.register(command);
        });
    }

    public static LiteralArgumentBuilder<class_2168> root(String name, int permissionLevel) {
        // The requires predicate calls method_9259 on the source with the given level each time
        // the node is checked.
        return literal(name).requires(source -> source.method_9259(permissionLevel));
    }

    public static LiteralArgumentBuilder<class_2168> literal(String name) {
        return class_2170.method_9247(name);
    }

    public static int feedback(class_2168 source, String message) {
        source.method_9226(() -> class_2561.method_43470(message), false);
        // Returns 1 as the success count; error returns 0 instead.
        return 1;
    }

    public static int broadcast(class_2168 source, String message) {
        source.method_9211().method_3760().method_43514(class_2561.method_43470(message), false);
        return 1;
    }

    public static int error(class_2168 source, String message) {
        source.method_9213(class_2561.method_43470(message));
        return 0;
    }
}
