/*
 * Admin sign-in panel with one password field and a button. The button logs in, or, when the
 * current admin session requires a new password, submits the typed text as the new password
 * instead.
 */
package io.github.galrinia.glib.client.social;

import io.github.galrinia.glib.api.client.ui.GlibSearchField;

import net.minecraft.class_437;

public class GlibAdminLoginScreen extends SocialPanelScreen {
	private GlibSearchField password;

	public GlibAdminLoginScreen(class_437 parent) {
		super(parent, "G'Network admin");
	}

	@Override
	void build() {
		// Decided once per build. After a login that asks for a change, reinit rebuilds the
		// screen, so the field and button switch to the change form.
		boolean changing = GlibSocialClient.INSTANCE.hasAdminSession() && GlibSocialClient.INSTANCE.adminRequiresPasswordChange();
		password = field(40, changing ? "New password" : "Password");
		password.method_1880(64);
		button(left() + 310, 40, 90, changing ? "Change" : "Sign in", ACCENT, () -> {
			var call = changing ? GlibSocialClient.INSTANCE.adminChangePassword(password.method_1882())
				: GlibSocialClient.INSTANCE.adminLogin(password.method_1882());
			run(call, login -> {
				if (login.mustChangePassword()) {
					status = "Choose a new password of at least 8 characters.";
					reinit();
				} else {
					field_22787.method_1507(new GlibAdminScreen(parent));
				}
			});
		});
	}
}
