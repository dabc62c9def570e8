package io.github.galrinia.glib.api.client.menu;

/** Implemented by another mod's glib_menu entrypoint to register its menu entries. */
@FunctionalInterface
public interface GlibMenuContributor {
	void register();
}
