/*
 * Runs on each client tick and moves the player out of social screens once access is no longer
 * allowed. It follows parent links from the open screen and opens the first screen that is not a
 * social feature screen.
 */
package io.github.galrinia.glib.client.social;

import io.github.galrinia.glib.api.client.social.GlibSocialAccess;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.class_310;
import net.minecraft.class_437;

/** Keeps every in-memory Social Media screen inside the local feature gate. */
public final class GlibSocialScreens {
    private GlibSocialScreens() {
    }

    public static void enforceAccess(class_310 client) {
        // Nothing happens while access is allowed or when the current screen is not a social
        // feature screen.
        if (client == null || GlibSocialAccess.isAllowed() || !(client.field_1755 instanceof GlibSocialFeatureScreen)) {
            return;
        }

        class_437 target = client.field_1755;
        // The identity-based visited set stops the walk if the parent links loop back on
        // themselves.
        Set<class_437> visited = Collections.newSetFromMap(new IdentityHashMap<>());
        while (target instanceof GlibSocialFeatureScreen socialScreen && visited.add(target)) {
            target = socialScreen.glibSocialParent();
        }
        client.method_1507(target);
    }
}
