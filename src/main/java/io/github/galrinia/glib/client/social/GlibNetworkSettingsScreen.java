/*
 * Settings panel that shows the signed-in user and the blocked players, each with an Unblock
 * button. It fetches a fresh snapshot on the first build and again after each unblock, and
 * rebuilds when the snapshot arrives.
 */
package io.github.galrinia.glib.client.social;

import net.minecraft.class_437;

public class GlibNetworkSettingsScreen extends SocialPanelScreen {
	private SocialModels.Snapshot snapshot;
	private boolean loaded;

	public GlibNetworkSettingsScreen(class_437 parent, SocialModels.Snapshot snapshot) {
		super(parent, "G'Network settings");
		this.snapshot = snapshot;
	}

	@Override
	void build() {
		// The snapshot the social screen had may be stale, so a fresh one is loaded on open.
		if (!loaded) {
			loaded = true;
			run(GlibSocialClient.INSTANCE.snapshot(), fresh -> {
				snapshot = fresh;
				reinit();
			});
		}
		// A null snapshot, whether passed in or not yet loaded, shows only a loading line.
		if (snapshot == null) {
			rows.add("Loading...");
			return;
		}
		rows.add("Signed in as " + snapshot.me().username());
		rows.add(snapshot.blocked().isEmpty() ? "No blocked players." : "Blocked players:");
		for (SocialModels.Player player : snapshot.blocked()) {
			row(player.username(), "Unblock", ACCENT, () -> run(GlibSocialClient.INSTANCE.unblock(player.playerUuid()), ignored -> {
				// Clearing loaded makes the reinit fetch a new snapshot, so the unblocked player
				// drops off the list.
				loaded = false;
				status = "Unblocked " + player.username() + ".";
				reinit();
			}));
		}
	}
}
