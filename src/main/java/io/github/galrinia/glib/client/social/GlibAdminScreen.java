/*
 * Admin panel that searches users by text and lists each user with counts and a button that turns
 * their social access on or off. Every search edit and every toggle reloads the list from the
 * client and rebuilds the screen.
 */
package io.github.galrinia.glib.client.social;

import io.github.galrinia.glib.api.client.ui.GlibSearchField;

import java.util.List;

import net.minecraft.class_437;

public class GlibAdminScreen extends SocialPanelScreen {
	private String search = "";
	private List<SocialModels.AdminUserSummary> users;

	public GlibAdminScreen(class_437 parent) {
		super(parent, "G'Network admin");
	}

	@Override
	void build() {
		GlibSearchField field = field(40, "Search users");
		// The saved search is restored before the listener is attached, so a rebuild does not
		// start another load.
		field.method_1852(search);
		field.method_1863(text -> {
			search = text;
			load();
		});
		// Loaded once on open and after each change; an empty result is not loaded again.
		if (users == null) {
			load();
			return;
		}
		for (SocialModels.AdminUserSummary user : users) {
			boolean enabled = user.socialAccessEnabled();
			row(user.username() + "  " + user.directCount() + " direct, " + user.groupCount() + " groups, social " + (enabled ? "on" : "off"),
				enabled ? "Disable" : "Enable", enabled ? DANGER : ACCENT,
				() -> run(GlibSocialClient.INSTANCE.adminSetSocialAccess(user.playerUuid(), !enabled, "Changed by an admin"), ignored -> load()));
		}
	}

	private void load() {
		run(GlibSocialClient.INSTANCE.adminUsers(search), loaded -> {
			users = loaded;
			reinit();
		});
	}
}
