/*
 * Client-side registry of menu entries, keyed by id. Entries come in through register or through
 * contributors found under the glib_menu entrypoint, and loadContributors runs those contributors
 * once. rootScreen triggers that load before it builds a GlibMenuScreen, and entries() hands out a
 * sorted, unmodifiable snapshot.
 */
package io.github.galrinia.glib.api.client.menu;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public final class GlibMenuRegistry {
    public static final String ENTRYPOINT = "glib_menu";
    /**
     * Keeps insertion order; registering an id again replaces the earlier entry but keeps its
     * original position in the map.
     */
    private static final Map<String, GlibMenuEntry> ENTRIES = new LinkedHashMap<>();
    private static boolean contributorsLoaded;

    private GlibMenuRegistry() {
    }

    public static void register(String id, class_2561 label, int accentColor, int order, GlibMenuEntry.ScreenFactory screenFactory) {
        register(new GlibMenuEntry(id, label, accentColor, order, screenFactory));
    }

    public static void register(GlibMenuEntry entry) {
        ENTRIES.put(entry.id(), entry);
    }

    public static List<GlibMenuEntry> entries() {
        List<GlibMenuEntry> entries = new ArrayList<>(ENTRIES.values());
        // Sorts by order and breaks ties by id, so entries (5,b), (1,c) and (1,a) come out as a,
        // c, b.
        entries.sort(Comparator.comparingInt(GlibMenuEntry::order).thenComparing(GlibMenuEntry::id));
        return List.copyOf(entries);
    }

    public static void loadContributors() {
        if (contributorsLoaded) {
            return;
        }
        // The flag is set before any contributor runs, so a contributor that calls rootScreen or
        // loadContributors returns at once instead of starting the loop again.
        contributorsLoaded = true;
        for (GlibMenuContributor contributor : FabricLoader.getInstance().getEntrypoints(ENTRYPOINT, GlibMenuContributor.class)) {
            contributor.register();
        }
    }

    public static class_437 rootScreen(class_437 parent) {
        loadContributors();
        return new GlibMenuScreen(parent);
    }
}
