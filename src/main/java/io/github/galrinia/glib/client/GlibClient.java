/*
 * Sets up the client when the mod loads. It registers the menu keybind and then hooks per-tick
 * handlers for that keybind, for presence, and for the social screen access gate. It connects the
 * shared social client once the game has started and closes it when the client stops. It also
 * registers the menu entries, the skin textures and the receivers for skin, timer and config sync
 * payloads. Four HUD render callbacks draw the timer, the HUD lists, the keybind hints and the
 * social notifications.
 */
package io.github.galrinia.glib.client;

import io.github.galrinia.glib.api.client.GlibKeybindHud;
import io.github.galrinia.glib.api.client.menu.GlibMenuKeybind;
import io.github.galrinia.glib.api.client.menu.GlibMenuRegistry;
import io.github.galrinia.glib.client.social.GlibPresenceManager;
import io.github.galrinia.glib.client.social.GlibSocialClient;
import io.github.galrinia.glib.client.social.GlibSocialNotifications;
import io.github.galrinia.glib.client.social.GlibSocialScreen;
import io.github.galrinia.glib.client.social.GlibSocialScreens;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;

public final class GlibClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The key is registered here, before its handle method is hooked to the end of each client
        // tick.
        GlibMenuKeybind.register();
        ClientTickEvents.END_CLIENT_TICK.register(GlibMenuKeybind::handle);
        GlibPresenceManager.init();
        ClientTickEvents.END_CLIENT_TICK.register(GlibPresenceManager::tick);
        ClientTickEvents.END_CLIENT_TICK.register(GlibSocialScreens::enforceAccess);
        GlibSocialNotifications.init();
        // A failed connect future is mapped to a null result by exceptionally, so a connection
        // failure at startup is absorbed rather than left unhandled.
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> GlibSocialClient.INSTANCE.connect().exceptionally(ignored -> null));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> GlibSocialClient.INSTANCE.close());
        registerMenuEntries();
        DynamicSkinTextures.init();
        SkinSyncClient.registerReceiver();
        TimerSyncClient.registerReceiver();
        ConfigSyncClient.registerReceiver();
        // Fabric invokes these listeners in registration order, so each later callback draws on
        // top of the earlier ones, with notifications drawn last.
        HudRenderCallback.EVENT.register(GlibTimerHud::render);
        HudRenderCallback.EVENT.register(GlibHudListRenderer::render);
        HudRenderCallback.EVENT.register(GlibKeybindHud::render);
        HudRenderCallback.EVENT.register(GlibSocialNotifications::render);
    }

    private void registerMenuEntries() {
        // The built-in social entry is registered before loadContributors runs, and its colour
        // constant is the same ARGB value as the ONLINE presence colour.
        GlibMenuRegistry.register("social", class_2561.method_43470("Social"), 0xFF4CDB8A, 0, GlibSocialScreen::new);
        GlibMenuRegistry.loadContributors();
    }
}
