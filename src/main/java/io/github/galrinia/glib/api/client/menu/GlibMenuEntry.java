/*
 * Immutable menu entry record whose compact constructor rejects a null or blank id, a null label
 * or a null screen factory, so every entry that gets built can be keyed, shown and opened.
 */
package io.github.galrinia.glib.api.client.menu;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public record GlibMenuEntry(String id, class_2561 label, int accentColor, int order, ScreenFactory screenFactory) {
    /**
     * accentColor and order are not checked; any int is accepted, including negatives.
     */
    public GlibMenuEntry {
        if (id == null || id.isBlank()) {
            throw new IllegalArgumentException("id must not be blank");
        }
        if (label == null) {
            throw new IllegalArgumentException("label must not be null");
        }
        if (screenFactory == null) {
            throw new IllegalArgumentException("screenFactory must not be null");
        }
    }

    @FunctionalInterface
    public interface ScreenFactory {
        class_437 create(class_437 parent);
    }
}
