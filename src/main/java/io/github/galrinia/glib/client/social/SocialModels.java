/*
 * Holds the immutable data carriers for the social client: identity, friends, requests, groups,
 * chat messages, presence and typing events, and the admin moderation views. Compact constructors
 * turn null lists into empty ones and take unmodifiable copies, so consumers can iterate without
 * null checks. They also default a missing message state to "SENT". PresenceStatus maps wire
 * strings to display labels and ARGB colours, and falls back to OFFLINE for anything it does not
 * recognise.
 */
package io.github.galrinia.glib.client.social;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

public final class SocialModels {
    private SocialModels() {
    }

    public record Identity(UUID playerUuid, String username) {
    }

    /**
     * Each constant carries the string used on the wire, a display label and a fully opaque ARGB
     * colour.
     */
    public enum PresenceStatus {
        ONLINE("ONLINE", "Online", 0xFF4CDB8A),
        IDLE("IDLE", "Idle", 0xFFFFC857),
        /**
         * The wire name "DND" differs from the constant name, so lookups must go through wireName.
         * For example, "DND" maps to DO_NOT_DISTURB, while "DO_NOT_DISTURB" matches nothing and
         * becomes OFFLINE.
         */
        DO_NOT_DISTURB("DND", "Do Not Disturb", 0xFFFF718D),
        /**
         * OFFLINE is shown to the user with the label "Invisible".
         */
        OFFLINE("OFFLINE", "Invisible", 0xFF7F8A98);

        private final String wireName;
        private final String label;
        private final int color;
        PresenceStatus(String wireName, String label, int color) {
            this.wireName = wireName;
            this.label = label;
            this.color = color;
        }
        public String wireName() { return wireName; }
        public String label() { return label; }
        public int color() { return color; }
        /**
         * Compares the value case-insensitively against each wire name, so "idle" gives IDLE. A
         * null value or one with no match gives OFFLINE.
         */
        public static PresenceStatus fromWire(String value) {
            if (value == null) return OFFLINE;
            for (PresenceStatus status : values()) if (status.wireName.equalsIgnoreCase(value)) return status;
            return OFFLINE;
        }
    }

    /**
     * The status field may be null, and lastSeenAt and friendsSince are kept as raw strings
     * without parsing.
     */
    public record Player(
        UUID playerUuid,
        String username,
        boolean online,
        String lastSeenAt,
        String friendsSince,
        String status
    ) {
        /**
         * An explicit status takes precedence over the online flag. With online=true and status
         * "DND" the result is DO_NOT_DISTURB. With status null, the flag decides between ONLINE
         * and OFFLINE. With online=true and an unrecognised status such as "away", the result is
         * OFFLINE.
         */
        public PresenceStatus presence() {
            return status == null ? (online ? PresenceStatus.ONLINE : PresenceStatus.OFFLINE) : PresenceStatus.fromWire(status);
        }
    }

    public record FriendRequest(UUID requestId, Player player, String createdAt) {
    }

    public record PlayerSearchResult(
        UUID playerUuid,
        String username,
        String relationship,
        UUID requestId
    ) {
    }

    /**
     * Describes the whole social state for the local player. The me field itself is not defaulted
     * and may be null.
     */
    public record Snapshot(
        Identity me,
        List<Player> friends,
        List<FriendRequest> incoming,
        List<FriendRequest> outgoing,
        List<Player> blocked,
        List<Group> groups
    ) {
        /**
         * List.copyOf gives an unmodifiable copy, so later changes to the caller's list are not
         * seen. It also throws NullPointerException if any element is null.
         */
        public Snapshot {
            friends = friends == null ? List.of() : List.copyOf(friends);
            incoming = incoming == null ? List.of() : List.copyOf(incoming);
            outgoing = outgoing == null ? List.of() : List.copyOf(outgoing);
            blocked = blocked == null ? List.of() : List.copyOf(blocked);
            groups = groups == null ? List.of() : List.copyOf(groups);
        }
    }

    public record Group(UUID groupId, String name, UUID ownerUuid, List<Player> members, String createdAt) {
        /**
         * A null member list becomes empty. The other fields, including ownerUuid, are stored as
         * given.
         */
        public Group {
            members = members == null ? List.of() : List.copyOf(members);
        }
    }

    /**
     * Describes a direct message. Timestamps stay as strings, and the reply, edit, delete and
     * attachment fields may be null.
     */
    public record ChatMessage(
        String messageId,
        UUID clientMessageId,
        UUID senderUuid,
        UUID recipientUuid,
        String senderUsernameAtSend,
        String body,
        String createdAt,
        String readAt,
        String state,
        String editedAt,
        String deletedAt,
        String replyToMessageId,
        String attachmentKind,
        String attachmentLabel
    ) {
        public ChatMessage {
            // Only a null state is replaced with "SENT". Any other value, including one the client
            // does not know, is kept unchanged.
            state = state == null ? "SENT" : state;
        }
    }

    public record TypingEvent(
        UUID playerUuid,
        String username,
        boolean typing
    ) {
    }

    public record PresenceEvent(
        UUID playerUuid,
        boolean online,
        String status,
        String lastSeenAt
    ) {
    }

    /**
     * Differs from ChatMessage by carrying a groupId in place of a recipient and by having no read
     * timestamp.
     */
    public record GroupChatMessage(
        String messageId,
        UUID clientMessageId,
        UUID groupId,
        UUID senderUuid,
        String senderUsernameAtSend,
        String body,
        String createdAt,
        String state,
        String editedAt,
        String deletedAt,
        String replyToMessageId,
        String attachmentKind,
        String attachmentLabel
    ) {
        public GroupChatMessage {
            // As with direct messages, a null state becomes "SENT".
            state = state == null ? "SENT" : state;
        }
    }

    public record GroupTypingEvent(
        UUID groupId,
        UUID playerUuid,
        String username,
        boolean typing
    ) {
    }

    public record ReportReceipt(
        UUID reportId,
        String status,
        int contextMessageCount
    ) {
    }

    public record AdminAccess(
        boolean eligible,
        String role,
        boolean mustChangePassword
    ) {
    }

    public record AdminLogin(
        String token,
        String expiresAt,
        String role,
        boolean mustChangePassword
    ) {
    }

    public record AdminUserSummary(
        UUID playerUuid,
        String username,
        String createdAt,
        String lastAuthenticatedAt,
        String lastSeenAt,
        int directCount,
        int groupCount,
        boolean socialAccessEnabled
    ) {
    }

    public record AdminPlayer(
        UUID playerUuid,
        String username,
        String createdAt,
        String lastAuthenticatedAt,
        String lastSeenAt
    ) {
    }

    public record AdminDirectConversation(
        UUID playerUuid,
        String username,
        int messageCount,
        String lastMessageAt
    ) {
    }

    public record AdminGroupConversation(
        UUID groupId,
        String name,
        UUID ownerUuid,
        String createdAt,
        int memberCount,
        int messageCount,
        String lastMessageAt
    ) {
    }

    public record AdminSocialAccess(
        boolean enabled,
        String reason,
        String disabledAt,
        UUID disabledByUuid,
        String disabledByUsername,
        boolean canModify
    ) {
    }

    public record AdminUserDetail(
        AdminPlayer player,
        AdminSocialAccess socialAccess,
        List<AdminDirectConversation> directConversations,
        List<AdminGroupConversation> groups
    ) {
        /**
         * When no access block is supplied, the user is treated as enabled with canModify=false
         * and all disable details null, so screens always have an access object to read.
         */
        public AdminUserDetail {
            if (socialAccess == null) {
                socialAccess = new AdminSocialAccess(true, null, null, null, null, false);
            }
            directConversations = directConversations == null ? List.of() : List.copyOf(directConversations);
            groups = groups == null ? List.of() : List.copyOf(groups);
        }
    }

    public record AdminParticipant(
        UUID playerUuid, String username, String role, String accountCreatedAt, String lastSeenAt
    ) {
        public AdminParticipant {
            // A missing role defaults to "PARTICIPANT".
            role = role == null ? "PARTICIPANT" : role;
        }
    }

    public record AdminMessage(
        String messageId,
        UUID senderUuid,
        UUID recipientUuid,
        String senderUsername,
        String body,
        String createdAt,
        String state,
        String editedAt,
        String deletedAt,
        String replyToMessageId,
        String attachmentKind,
        String attachmentLabel
    ) {
        public AdminMessage {
            // The body is replaced with an empty string when null, so text rendering and searching
            // never see a null body.
            state = state == null ? "SENT" : state;
            body = body == null ? "" : body;
        }
    }

    public record AdminNamedGroup(UUID groupId, String name) {
    }

    public record AdminCaseNote(UUID noteId, UUID authorUuid, String authorUsername, String body,
        String createdAt, String updatedAt) {
    }

    public record AdminDirectHistory(
        String conversationId,
        List<AdminParticipant> participants,
        List<AdminNamedGroup> sharedGroups,
        int messageCount,
        String createdAt,
        String lastMessageAt,
        List<AdminMessage> messages,
        boolean bookmarked,
        List<AdminCaseNote> notes,
        List<String> starredMessageIds
    ) {
        /**
         * The messageCount field is kept as given and not derived from messages, so it does not
         * have to equal messages.size().
         */
        public AdminDirectHistory {
            participants = participants == null ? List.of() : List.copyOf(participants);
            sharedGroups = sharedGroups == null ? List.of() : List.copyOf(sharedGroups);
            messages = messages == null ? List.of() : List.copyOf(messages);
            notes = notes == null ? List.of() : List.copyOf(notes);
            starredMessageIds = starredMessageIds == null ? List.of() : List.copyOf(starredMessageIds);
        }
    }

    public record AdminGroupInfo(
        UUID groupId, String name, UUID ownerUuid, String createdAt, List<AdminParticipant> members
    ) {
        public AdminGroupInfo {
            members = members == null ? List.of() : List.copyOf(members);
        }
    }

    public record AdminGroupHistory(
        String conversationId,
        AdminGroupInfo group,
        int messageCount,
        String createdAt,
        String lastMessageAt,
        List<AdminMessage> messages,
        boolean bookmarked,
        List<AdminCaseNote> notes,
        List<String> starredMessageIds
    ) {
        /**
         * Only the three lists are defaulted. The group info is not checked and may be null.
         */
        public AdminGroupHistory {
            messages = messages == null ? List.of() : List.copyOf(messages);
            notes = notes == null ? List.of() : List.copyOf(notes);
            starredMessageIds = starredMessageIds == null ? List.of() : List.copyOf(starredMessageIds);
        }
    }

    public record AdminReport(
        UUID reportId,
        String kind,
        String messageId,
        String conversationId,
        UUID reporterUuid,
        String reporterUsername,
        UUID reportedUuid,
        String reportedUsername,
        String selectedBody,
        String selectedCreatedAt,
        boolean contextTruncated,
        String reason,
        String status,
        String createdAt,
        String reviewedAt,
        UUID reviewedBy,
        int duplicateCount,
        List<AdminMessage> context,
        boolean bookmarked,
        List<AdminCaseNote> notes,
        List<String> starredMessageIds
    ) {
        /**
         * The context list, notes and starred ids are defaulted to empty and copied. The
         * duplicateCount and contextTruncated values are stored as received.
         */
        public AdminReport {
            context = context == null ? List.of() : List.copyOf(context);
            notes = notes == null ? List.of() : List.copyOf(notes);
            starredMessageIds = starredMessageIds == null ? List.of() : List.copyOf(starredMessageIds);
        }
    }

    public record AdminMessageQuery(
        String search, UUID senderUuid, String filter, String around
    ) {
        /**
         * The default query has an empty search, no sender, the filter "ALL" and no anchor for
         * around.
         */
        public static AdminMessageQuery empty() {
            return new AdminMessageQuery("", null, "ALL", null);
        }
    }

    public record AdminBookmarkResult(boolean bookmarked) {
    }

    public record AdminStarResult(boolean starred) {
    }

    /**
     * The record stores the JsonObject reference it is given. The event's data therefore stays
     * mutable and is shared with whoever built it.
     */
    public record NetworkEvent(
        String type,
        JsonObject data
    ) {
    }
}
