/*
 * Lets a social screen report the class_437 screen it goes back to.
 */
package io.github.galrinia.glib.client.social;

import net.minecraft.class_437;

public interface GlibSocialFeatureScreen {
	class_437 glibSocialParent();
}
