package io.github.galrinia.glib.client.social;

import net.minecraft.class_437;

/** A screen behind the social access gate; closing the gate returns to the first parent outside it. */
public interface GlibSocialFeatureScreen {
	class_437 glibSocialParent();
}
