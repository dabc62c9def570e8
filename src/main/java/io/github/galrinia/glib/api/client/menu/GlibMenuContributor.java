/*
 * A functional interface with one no-argument void method, so a lambda can implement it.
 */
package io.github.galrinia.glib.api.client.menu;

@FunctionalInterface
public interface GlibMenuContributor {
	void register();
}
