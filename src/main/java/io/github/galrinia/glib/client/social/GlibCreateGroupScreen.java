/*
 * Group creation panel with a name field, a Create button and one toggle button for each friend in
 * the given snapshot. A toggle adds or removes that friend from the member list and relabels its
 * button. Create sends the name and members, then opens the new group's chat.
 */
package io.github.galrinia.glib.client.social;

import io.github.galrinia.glib.api.client.ui.GlibButton;
import io.github.galrinia.glib.api.client.ui.GlibSearchField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class GlibCreateGroupScreen extends SocialPanelScreen {
	private final SocialModels.Snapshot snapshot;
	private final List<UUID> members = new ArrayList<>();
	private final Map<UUID, GlibButton> toggles = new HashMap<>();
	private GlibSearchField name;

	public GlibCreateGroupScreen(class_437 parent, SocialModels.Snapshot snapshot) {
		super(parent, "Create group");
		this.snapshot = snapshot;
	}

	@Override
	void build() {
		name = field(40, "Group name");
		name.method_1880(32);
		button(left() + 310, 40, 90, "Create", ACCENT, this::create);
		for (SocialModels.Player friend : snapshot.friends()) {
			// The row index is the map's size before this put.
			toggles.put(friend.playerUuid(), button(left(), rowY(toggles.size()), 300, label(friend), ACCENT, () -> toggle(friend)));
		}
	}

	private String label(SocialModels.Player friend) {
		// Reads members at call time, so toggle calls it again after a change to get the new mark.
		return (members.contains(friend.playerUuid()) ? "[x] " : "[ ] ") + friend.username();
	}

	/** The owner counts too, so at most 19 friends fit in a group of 20. */
	private void toggle(SocialModels.Player friend) {
		// remove returns false when the friend was not a member, so this branch adds them; true
		// means they were just removed.
		if (!members.remove(friend.playerUuid())) {
			if (members.size() >= 19) {
				status = "A group can have at most 20 players.";
				return;
			}
			members.add(friend.playerUuid());
		}
		// Only the button's text changes; the button keeps its place.
		toggles.get(friend.playerUuid()).method_25355(class_2561.method_43470(label(friend)));
	}

	private void create() {
		// Names that are empty or only whitespace, and empty member lists, are refused here before
		// any request is sent.
		if (name.method_1882().isBlank() || members.isEmpty()) {
			status = "Give the group a name and add at least one friend.";
			return;
		}
		// The name is trimmed, and the members are copied so later toggles don't change the list
		// that was sent.
		run(GlibSocialClient.INSTANCE.createGroup(name.method_1882().trim(), List.copyOf(members)),
			group -> field_22787.method_1507(new GlibGroupChatScreen(parent, group)));
	}
}
