/*
 * Group version of the chat screen. Its title shows the group name and member count, events are
 * matched on groupId, and history and sending use the client's group-message calls, with each
 * message formatted as "sender: body".
 */
package io.github.galrinia.glib.client.social;

import net.minecraft.class_437;

public class GlibGroupChatScreen extends GlibChatScreen {
	public GlibGroupChatScreen(class_437 parent, SocialModels.Group group) {
		super(parent, group.name() + " (" + group.members().size() + " members)", group.groupId(), "groupId",
			() -> GlibSocialClient.INSTANCE.groupMessages(group.groupId()).thenApply(list -> list.stream().map(m -> line(m.senderUsernameAtSend(), m.body())).toList()),
			body -> GlibSocialClient.INSTANCE.sendGroupMessage(group.groupId(), body).thenApply(m -> line(m.senderUsernameAtSend(), m.body())));
	}
}
