/*
 * Shows a social panel with Friends, Requests and Groups tabs plus a player search, built from
 * data fetched through GlibSocialClient. refresh loads a snapshot, searchChanged and method_25393
 * run a debounced player search, and rebuildRows turns the snapshot or the search results into row
 * widgets. Each tick, positionRows moves those rows by the scroll offset and sets their visible
 * and active flags. Every network reply is handed back through field_22787.execute and is ignored
 * once field_22787.field_1755 is no longer this instance. The loading flag lets only one snapshot
 * refresh or friend action run at a time, and searchRevision discards stale search replies.
 */
package io.github.galrinia.glib.client.social;

import com.mojang.authlib.GameProfile;

import io.github.galrinia.glib.api.client.ui.GlibButton;
import io.github.galrinia.glib.api.client.ui.GlibEditorTabs;
import io.github.galrinia.glib.api.client.ui.GlibLoadingScreen;
import io.github.galrinia.glib.api.client.ui.GlibRect;
import io.github.galrinia.glib.api.client.ui.GlibScrollableRegion;
import io.github.galrinia.glib.api.client.ui.GlibSearchField;
import io.github.galrinia.glib.api.client.ui.GlibUi;
import io.github.galrinia.glib.api.skin.FaceOptions;
import io.github.galrinia.glib.api.skin.SkinRenderers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_4264;
import net.minecraft.class_437;
import net.minecraft.class_6382;

@Environment(EnvType.CLIENT)
public final class GlibSocialScreen extends class_437 implements GlibSocialFeatureScreen {
    /**
     * Colors are packed as 0xAARRGGBB. The non-private ones are package-visible, unlike the rest.
     */
    private static final int BACKDROP = 0x7805090E;
    static final int PANEL = 0xF410151D;
    private static final int SURFACE = 0xE61A212B;
    private static final int SURFACE_HOVER = 0xF1242E3A;
    static final int LINE = 0x70424C5B;
    static final int ACCENT = 0xFF4CDB8A;
    private static final int BLUE = 0xFF67A8FF;
    static final int MUTED = 0xFF98A3B1;
    private static final int FAINT = 0xFF687483;
    static final int DANGER = 0xFFFF718D;
    /**
     * A row slot and its gap make a 48 px pitch. That pitch drives the scroll step, each row's
     * offset and rowsContentHeight.
     */
    private static final int ROW_HEIGHT = 42;
    private static final int ROW_GAP = 6;
    private static final FaceOptions FACE_OPTIONS = FaceOptions.ofSize(24);
    private static final FaceOptions GROUP_FACE_OPTIONS = FaceOptions.ofSize(18);

    private final class_437 parent;
    /**
     * Holds every row widget added through addPlaced, together with its unscrolled offset.
     * rebuildRows relies on this list to remove exactly those widgets from the screen, so any row
     * widget added another way would never be removed.
     */
    private final List<PlacedWidget> rowWidgets = new ArrayList<>();
    /**
     * The scroll step is set to one row pitch of 48 px.
     */
    private final GlibScrollableRegion rowScroll = new GlibScrollableRegion().scrollStep(ROW_HEIGHT + ROW_GAP);
    private final GlibEditorTabs<Section> tabs;
    /**
     * While this overlay is active, positionRows makes rows inactive and method_25402 swallows
     * clicks inside the rows viewport.
     */
    private final GlibLoadingScreen networkLoading = new GlibLoadingScreen(ACCENT, 0xFF101722, 0.14f, 30f);

    /**
     * Stays null until the first successful refresh. The row builders, the empty-state text and
     * the header all treat null as "not yet connected".
     */
    private SocialModels.Snapshot snapshot;
    private Section section;
    private GlibSearchField searchField;
    private GlibButton createGroupButton;
    private GlibButton presenceButton;
    private GlibButton adminButton;
    /**
     * Stays null until an admin check succeeds. A failed check leaves it null, so a later
     * checkAdminAccess call asks again.
     */
    private SocialModels.AdminAccess adminAccess;
    private String status;
    /**
     * Holds the trimmed field text; an empty string means no search.
     */
    private String searchQuery = "";
    private List<SocialModels.PlayerSearchResult> searchResults = List.of();
    /**
     * A deadline on the class_156.method_658 clock for the pending search; 0 means none is
     * pending.
     */
    private long searchDueAt;
    /**
     * Bumped on every edit and every reschedule. A search reply is applied only if the revision it
     * captured is still current.
     */
    private int searchRevision;
    /**
     * Counts row slots, not widgets: a player row with a secondary button still takes one slot.
     */
    private int renderedRows;
    /**
     * True while a snapshot refresh or friend action is in flight. Searches do not set it.
     */
    private boolean loading;
    private boolean searching;
    private boolean checkingAdminAccess;
    /**
     * Opened once by method_25426 and closed by method_25432. The null check keeps repeated init
     * runs from adding duplicate listeners.
     */
    private AutoCloseable eventSubscription;

    public GlibSocialScreen(class_437 parent) {
        this(parent, null, "Connecting securely...", Section.FRIENDS);
    }

    /**
     * The tab strip starts on the given section. Its fixed tab order here is the same order
     * tabRect uses for positions.
     */
    private GlibSocialScreen(class_437 parent, SocialModels.Snapshot snapshot, String status, Section section) {
        super(class_2561.method_43470("G'Network Social"));
        this.parent = parent;
        this.snapshot = snapshot;
        this.status = status;
        this.section = section;
        this.tabs = new GlibEditorTabs<>(List.of(
            Section.FRIENDS,
            Section.REQUESTS,
            Section.GROUPS
        ), Section::label, section, ACCENT, LINE, 0.12f, 0.20f);
    }

    @Override
    public class_437 glibSocialParent() {
        return parent;
    }

    /**
     * All coordinates come from panelRect, so each run lays everything out again for the current
     * width and height. Afterwards it re-wires the search, subscribes to events, reschedules any
     * active search and loads the snapshot if none exists yet.
     */
    @Override
    protected void method_25426() {
        rowWidgets.clear();
        rowScroll.reset();
        // Brings the tab strip back to the stored section, which may have changed since the last
        // run.
        tabs.switchImmediately(section);
        GlibRect panel = panelRect();
        GlibRect inner = innerRect(panel);

        // Each control is anchored to the panel's right edge. At width 690 the presence button
        // covers 504 to 614 and the admin button covers 436 to 496, leaving an 8 px gap. The close
        // button starts at 650.
        method_37063(new GlibButton(panel.x() + panel.width() - 40, panel.y() + panel.height() - 40, 22, 22,
            class_2561.method_43470("⚙"), MUTED, this::openSettings));
        presenceButton = method_37063(new GlibButton(panel.x() + panel.width() - 186, panel.y() + 16, 110, 22,
            class_2561.method_43470(statusLabel()), GlibPresenceManager.status().color(), this::cyclePresence));
        adminButton = method_37063(new GlibButton(panel.x() + panel.width() - 254, panel.y() + 16, 60, 22,
            class_2561.method_43470("Admin"), 0xFFFFC857, this::openAdmin));
        // The button is rebuilt on every run, so its visibility is re-derived from the cached
        // admin result.
        adminButton.field_22764 = adminAccess != null && adminAccess.eligible();
        method_37063(new GlibButton(panel.x() + panel.width() - 40, panel.y() + 16, 24, 22,
            class_2561.method_43470("X"), 0xFFFFC857, this::method_25419));

        // The search field and the create-group button share the same spot. updateSectionControls
        // shows only one of them, depending on the tab.
        searchField = new GlibSearchField(field_22793, inner.x(), panel.y() + 52, inner.width(), 26,
            class_2561.method_43470("Search G'Lib players"));
        // This limit of 16 equals the upper bound in validSearch's pattern.
        searchField.method_1880(16);
        searchField.method_47404(class_2561.method_43470("Search players"));
        // The text is restored before the responder is attached, so restoring it cannot run
        // searchChanged.
        searchField.method_1852(searchQuery);
        searchField.method_1863(this::searchChanged);
        method_37063(searchField);
        createGroupButton = method_37063(new GlibButton(inner.x(), panel.y() + 52, 132, 26,
            class_2561.method_43470("Create group"), ACCENT, this::openCreateGroup));
        updateSectionControls();

        if (eventSubscription == null) {
            // Any friend.* event, presence event or group create/update/remove event triggers
            // refresh. refresh itself does nothing while another load is running.
            eventSubscription = GlibSocialClient.INSTANCE.listen(event -> {
                if (event.type().startsWith("friend.") || event.type().equals("presence")
                    || event.type().equals("group.created") || event.type().equals("group.updated")
                    || event.type().equals("group.removed")) {
                    refresh();
                }
            });
        }
        // When a valid query survived a re-init, the search is rescheduled 150 on the method_658
        // clock. The revision bump drops any reply still in flight from before.
        if (validSearch(searchQuery)) {
            searching = false;
            searchRevision++;
            searchDueAt = class_156.method_658() + 150L;
        }
        rebuildRows();
        // The first load happens only once, and only if no refresh is already running.
        if (snapshot == null && !loading) {
            refresh();
        }
        checkAdminAccess();
    }

    /**
     * Runs at most one check at a time and stops once a result is cached. The button's visibility
     * is updated only if this screen is still the one in field_1755.
     */
    private void checkAdminAccess() {
        if (checkingAdminAccess || adminAccess != null || field_22787 == null) {
            return;
        }
        checkingAdminAccess = true;
        GlibSocialClient.INSTANCE.adminAccess().whenComplete((access, error) -> field_22787.execute(() -> {
            checkingAdminAccess = false;
            if (field_22787.field_1755 != this) {
                return;
            }
            if (error == null) {
                adminAccess = access;
            }
            if (adminButton != null) {
                adminButton.field_22764 = adminAccess != null && adminAccess.eligible();
            }
        }));
    }

    /**
     * Per tick, this keeps the presence label current and advances the tab animation. When the
     * animation's active tab changes, the rows are rebuilt, so content swaps at that moment rather
     * than on the click. It also fires a due search once and repositions rows so their active
     * flags follow the overlays.
     */
    @Override
    public void method_25393() {
        super.method_25393();
        if (presenceButton != null) {
            presenceButton.method_25355(class_2561.method_43470(statusLabel()));
        }
        Section previous = tabs.activeTab();
        tabs.tick();
        if (tabs.activeTab() != previous) {
            section = tabs.activeTab();
            rebuildRows();
        }
        if (networkLoading.finished()) {
            networkLoading.cancel();
        }
        // The deadline is cleared before startSearch is called, so each schedule fires exactly
        // once.
        if (searchDueAt > 0L && class_156.method_658() >= searchDueAt) {
            searchDueAt = 0L;
            startSearch(searchQuery, searchRevision);
        }
        positionRows();
    }

    /**
     * Every edit drops old results and any pending deadline, and bumps the revision. For example,
     * typing "ab" then "abc" within 275 leaves only "abc" scheduled, and a reply for "ab" that is
     * still in flight is ignored.
     */
    private void searchChanged(String value) {
        searchQuery = value.trim();
        searchRevision++;
        searchDueAt = 0L;
        searching = false;
        searchResults = List.of();
        // The overlay is cancelled only when no refresh or action is running, so a search-started
        // overlay goes away but a network load's overlay stays.
        if (!loading) {
            networkLoading.cancel();
        }
        // Clearing the query puts the identity line back in place of the last search message.
        if (searchQuery.isEmpty() && snapshot != null) {
            status = GlibPresenceManager.status().label() + " as " + snapshot.me().username();
        }
        if (validSearch(searchQuery)) {
            searchDueAt = class_156.method_658() + 275L;
        }
        rebuildRows();
    }

    /**
     * Shows the loading overlay and rebuilds the rows first. The reply is applied only if the
     * screen, revision and query are all unchanged. For example, 1 result reads "1 player found."
     * and 3 results read "3 players found.".
     */
    private void startSearch(String query, int revision) {
        if (!validSearch(query) || field_22787 == null) {
            return;
        }
        searching = true;
        beginLoading("Finding players...");
        rebuildRows();
        GlibSocialClient.INSTANCE.searchPlayers(query).whenComplete((results, error) -> field_22787.execute(() -> {
            if (field_22787.field_1755 != this || revision != searchRevision || !searchQuery.equals(query)) {
                return;
            }
            searching = false;
            finishLoading();
            if (error != null) {
                status = SocialScreenSupport.message(error);
                searchResults = List.of();
            } else {
                searchResults = results;
                status = results.isEmpty() ? "No matching G'Lib players."
                    : results.size() + " player" + (results.size() == 1 ? "" : "s") + " found.";
            }
            rebuildRows();
        }));
    }

    /**
     * Removes the old widgets and scrolls back to the top before building. A valid search query
     * takes priority over the tabs. With no snapshot and no search, no rows are built and
     * drawEmptyState fills the viewport.
     */
    private void rebuildRows() {
        for (PlacedWidget placed : rowWidgets) {
            method_37066(placed.widget());
        }
        rowWidgets.clear();
        rowScroll.reset();
        renderedRows = 0;
        if (field_22787 == null) {
            return;
        }
        if (validSearch(searchQuery)) {
            buildSearchRows();
        } else if (snapshot != null && section == Section.FRIENDS) {
            buildFriendRows();
        } else if (snapshot != null && section == Section.REQUESTS) {
            buildRequestRows();
        } else if (snapshot != null) {
            buildGroupRows();
        }
        positionRows();
    }

    private void buildFriendRows() {
        for (SocialModels.Player friend : snapshot.friends()) {
            SocialModels.PresenceStatus presence = friend.presence();
            // OFFLINE is shown as "Offline" rather than its own label.
            String label = presence == SocialModels.PresenceStatus.OFFLINE ? "Offline" : presence.label();
            addRow(renderedRows++, friend.playerUuid(), friend.username(), label, presence.color(), "Message",
                () -> openChat(friend), null, MUTED, null);
        }
    }

    /**
     * Group rows span the whole viewport width, have no secondary button, and are always
     * base-active.
     */
    private void buildGroupRows() {
        for (SocialModels.Group group : snapshot.groups()) {
            GlibRect viewport = rowsViewport(panelRect());
            int offset = renderedRows++ * (ROW_HEIGHT + ROW_GAP);
            GroupRowButton row = new GroupRowButton(viewport.x(), viewport.y() + offset, viewport.width(),
                ROW_HEIGHT, group, () -> openGroupChat(group));
            addPlaced(row, offset, true);
        }
    }

    /**
     * Incoming requests come first. Slot numbering carries on into the outgoing ones, which
     * therefore sit below. Outgoing rows have no primary action, so "Pending" is drawn but stays
     * inactive.
     */
    private void buildRequestRows() {
        for (SocialModels.FriendRequest request : snapshot.incoming()) {
            addRow(renderedRows++, request.player().playerUuid(), request.player().username(),
                "Wants to be friends", ACCENT, "Accept",
                () -> runAction(GlibSocialClient.INSTANCE.acceptRequest(request.requestId()), "You are now friends."),
                "Decline", DANGER, () -> runAction(GlibSocialClient.INSTANCE.deleteRequest(request.requestId()),
                    "Request declined."));
        }
        for (SocialModels.FriendRequest request : snapshot.outgoing()) {
            addRow(renderedRows++, request.player().playerUuid(), request.player().username(), "Request sent", MUTED,
                "Pending", null, "Cancel", DANGER,
                () -> runAction(GlibSocialClient.INSTANCE.deleteRequest(request.requestId()), "Request cancelled."));
        }
    }

    /**
     * Rows are chosen by the relationship string. Any value other than FRIEND, INCOMING or
     * OUTGOING gets an "Add friend" row that sends the request by username. If requestId is null,
     * the Accept, Decline or Cancel buttons still appear but stay inactive.
     */
    private void buildSearchRows() {
        for (SocialModels.PlayerSearchResult result : searchResults) {
            switch (result.relationship()) {
                case "FRIEND" -> addRow(renderedRows++, result.playerUuid(), result.username(), "Already friends", ACCENT,
                    "Message", () -> openChat(playerFor(result)), null, MUTED, null);
                case "INCOMING" -> addRow(renderedRows++, result.playerUuid(), result.username(),
                    "Sent you a request", ACCENT, "Accept", result.requestId() == null ? null
                        : () -> runAction(GlibSocialClient.INSTANCE.acceptRequest(result.requestId()), "You are now friends."),
                    "Decline", DANGER, result.requestId() == null ? null
                        : () -> runAction(GlibSocialClient.INSTANCE.deleteRequest(result.requestId()), "Request declined."));
                case "OUTGOING" -> addRow(renderedRows++, result.playerUuid(), result.username(), "Request sent", MUTED,
                    "Pending", null, "Cancel", DANGER, result.requestId() == null ? null
                        : () -> runAction(GlibSocialClient.INSTANCE.deleteRequest(result.requestId()), "Request cancelled."));
                default -> addRow(renderedRows++, result.playerUuid(), result.username(), "G'Lib player", BLUE,
                    "Add friend", () -> runAction(GlibSocialClient.INSTANCE.sendFriendRequest(result.username()),
                        "Request sent to " + result.username() + "."), null, MUTED, null);
            }
        }
    }

    /**
     * Places one player row at the given slot, plus an optional secondary button. With a 654 px
     * viewport and a secondary button, primaryWidth is 654 - 68 - 4 = 582, and the 62 px button
     * sits at x+588 and ends at x+650. Without one, the primary row is 650 wide.
     */
    private void addRow(int slot, UUID playerUuid, String username, String subtitle, int accent, String actionLabel,
                        Runnable action, String secondaryLabel, int secondaryAccent, Runnable secondaryAction) {
        GlibRect viewport = rowsViewport(panelRect());
        int offset = slot * (ROW_HEIGHT + ROW_GAP);
        int secondaryWidth = secondaryLabel == null ? 0 : 62;
        int primaryWidth = viewport.width() - (secondaryWidth == 0 ? 0 : secondaryWidth + 6) - 4;
        SocialRowButton row = new SocialRowButton(viewport.x(), viewport.y() + offset, primaryWidth, ROW_HEIGHT,
            playerUuid, username, subtitle, accent, actionLabel, action);
        addPlaced(row, offset, action != null);
        if (secondaryLabel != null) {
            GlibButton secondary = new GlibButton(viewport.x() + primaryWidth + 6, viewport.y() + offset,
                secondaryWidth, ROW_HEIGHT, class_2561.method_43470(secondaryLabel), secondaryAccent,
                secondaryAction == null ? () -> {
                } : secondaryAction);
            addPlaced(secondary, offset, secondaryAction != null);
        }
    }

    /**
     * Adds the widget to the screen and records it in rowWidgets, so the next rebuildRows removes
     * it again.
     */
    private void addPlaced(class_339 widget, int offset, boolean baseActive) {
        method_37063(widget);
        rowWidgets.add(new PlacedWidget(widget, offset, baseActive));
    }

    /**
     * Moves each row to viewport top + offset - scroll and shows it only when it lies wholly
     * inside the viewport, so partly clipped rows are hidden. For example, with viewport.y 150,
     * height 286, offset 240 and scroll 48, the row sits at 342 and ends at 384, which is visible.
     * Rows are active only if visible and base-active, with no tab transition or loading overlay
     * running.
     */
    private void positionRows() {
        GlibRect viewport = rowsViewport(panelRect());
        for (PlacedWidget placed : rowWidgets) {
            class_339 widget = placed.widget();
            widget.method_46419(viewport.y() + placed.offset() - rowScroll.scrollOffset());
            boolean visible = widget.method_46427() >= viewport.y()
                && widget.method_46427() + widget.method_25364() <= viewport.y() + viewport.height();
            widget.field_22764 = visible;
            widget.field_22763 = visible && placed.baseActive() && !tabs.transitionActive() && !networkLoading.active();
        }
    }

    /**
     * The search text is cleared because rebuildRows shows search rows instead of any tab while
     * searchQuery is valid. The section field changes at once, but the rows are swapped by
     * method_25393 when the animation's active tab changes.
     */
    private void selectSection(Section next) {
        if (!searchField.method_1882().isEmpty()) {
            searchField.method_1852("");
        }
        tabs.select(next, 0.20f);
        section = next;
        updateSectionControls();
        positionRows();
    }

    private void updateSectionControls() {
        // This is also reached from method_25426 before the controls exist, so the guard skips
        // that case.
        if (searchField == null || createGroupButton == null) {
            return;
        }
        boolean groups = section == Section.GROUPS;
        searchField.field_22764 = !groups;
        searchField.field_22763 = !groups;
        createGroupButton.field_22764 = groups;
        createGroupButton.field_22763 = groups;
    }

    /**
     * On failure the previous snapshot and rows stay in place and only the status changes. On
     * success, a valid search is rescheduled so its relationship labels match the new snapshot.
     */
    void refresh() {
        if (loading || field_22787 == null) {
            return;
        }
        loading = true;
        beginLoading(snapshot == null ? "Connecting to G'Network..." : "Refreshing friends...");
        GlibSocialClient.INSTANCE.snapshot().whenComplete((loaded, error) -> field_22787.execute(() -> {
            loading = false;
            if (field_22787.field_1755 != this) {
                return;
            }
            finishLoading();
            if (error != null) {
                status = SocialScreenSupport.message(error);
                return;
            }
            snapshot = loaded;
            status = GlibPresenceManager.status().label() + " as " + loaded.me().username();
            rebuildRows();
            if (validSearch(searchQuery)) {
                searchRevision++;
                searchDueAt = class_156.method_658() + 150L;
            }
        }));
    }

    /**
     * Uses the same loading flag as refresh, so it is skipped while a refresh or another action
     * runs. On success, loading is cleared first so the following refresh can start. That refresh
     * keeps the overlay up, since finishLoading is called only on the error path here.
     */
    private void runAction(CompletableFuture<Void> action, String success) {
        if (loading || field_22787 == null) {
            return;
        }
        loading = true;
        beginLoading("Updating friends...");
        action.whenComplete((ignored, error) -> field_22787.execute(() -> {
            loading = false;
            if (field_22787.field_1755 != this) {
                return;
            }
            if (error != null) {
                finishLoading();
                status = SocialScreenSupport.message(error);
                return;
            }
            status = success;
            refresh();
        }));
    }

    /**
     * Repositions rows at once so they go inactive now instead of on the next tick.
     */
    private void beginLoading(String message) {
        networkLoading.start(message, 30f);
        positionRows();
    }

    private void finishLoading() {
        networkLoading.finish();
    }

    /**
     * Uses the friend's snapshot entry when there is one, so the chat gets that stored data.
     * Otherwise it builds a Player from the search result.
     */
    private SocialModels.Player playerFor(SocialModels.PlayerSearchResult result) {
        if (snapshot != null) {
            for (SocialModels.Player friend : snapshot.friends()) {
                if (friend.playerUuid().equals(result.playerUuid())) {
                    return friend;
                }
            }
        }
        return new SocialModels.Player(result.playerUuid(), result.username(), false, null, null, "OFFLINE");
    }

    private void openChat(SocialModels.Player friend) {
        if (field_22787 != null) {
            field_22787.method_1507(new GlibChatScreen(this, friend));
        }
    }

    private void openGroupChat(SocialModels.Group group) {
        if (field_22787 != null) {
            field_22787.method_1507(new GlibGroupChatScreen(this, group));
        }
    }

    private void openCreateGroup() {
        if (field_22787 != null && snapshot != null) {
            field_22787.method_1507(new GlibCreateGroupScreen(this, snapshot));
        }
    }

    /**
     * Steps from the manual status, not from the status shown on the button, and wraps after the
     * last constant back to the first.
     */
    private void cyclePresence() {
        SocialModels.PresenceStatus[] choices = SocialModels.PresenceStatus.values();
        SocialModels.PresenceStatus current = GlibPresenceManager.manualStatus();
        SocialModels.PresenceStatus next = choices[(current.ordinal() + 1) % choices.length];
        GlibPresenceManager.setManualStatus(next);
        status = "Status changed to " + next.label() + ".";
        if (presenceButton != null) {
            presenceButton.method_25355(class_2561.method_43470(statusLabel()));
        }
    }

    private static String statusLabel() {
        return "Status: " + GlibPresenceManager.status().label();
    }

    private void openSettings() {
        if (field_22787 != null) {
            field_22787.method_1507(new GlibNetworkSettingsScreen(this, snapshot));
        }
    }

    /**
     * Opens the login screen when there is no admin session or a password change is required.
     * Otherwise it opens the admin screen directly.
     */
    private void openAdmin() {
        if (field_22787 == null || adminAccess == null || !adminAccess.eligible()) {
            return;
        }
        if (!GlibSocialClient.INSTANCE.hasAdminSession() || GlibSocialClient.INSTANCE.adminRequiresPasswordChange()) {
            field_22787.method_1507(new GlibAdminLoginScreen(this));
        } else {
            field_22787.method_1507(new GlibAdminScreen(this));
        }
    }

    /**
     * Draws the backdrop, panel, header, tabs, request badge, divider, empty state, scrollbar and
     * status line. super then draws the widgets, and the tab transition and loading overlays are
     * drawn last, on top of the rows.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        GlibRect panel = panelRect();
        GlibRect inner = innerRect(panel);
        GlibRect viewport = rowsViewport(panel);

        context.method_25294(0, 0, field_22789, field_22790, BACKDROP);
        GlibUi.drawPanel(context, panel.x(), panel.y(), panel.width(), panel.height(), PANEL, LINE);
        context.method_25294(panel.x(), panel.y(), panel.x() + panel.width(), panel.y() + 2, ACCENT);
        context.method_25294(panel.x() + 16, panel.y() + 15, panel.x() + 40, panel.y() + 39, 0xFF20352E);
        context.method_27534(field_22793, class_2561.method_43470("G"), panel.x() + 28, panel.y() + 23, ACCENT);
        context.method_27535(field_22793, class_2561.method_43470("Social"), panel.x() + 48, panel.y() + 17, -1);
        String identity = snapshot == null ? "Signing in..."
            : GlibPresenceManager.status().label() + " as " + snapshot.me().username();
        context.method_27535(field_22793, class_2561.method_43470(identity), panel.x() + 48, panel.y() + 31, MUTED);

        tabs.renderTabs(context, field_22793, this::tabRect, mouseX, mouseY);
        drawRequestBadge(context);

        context.method_25294(inner.x(), viewport.y() - 8, inner.x() + inner.width(), viewport.y() - 7, LINE);
        drawEmptyState(context, viewport);
        rowScroll.drawScrollbar(context, viewport, rowsContentHeight(), ACCENT);
        // The status is shortened to the inner width minus 32 and turns red whenever isError finds
        // an error keyword in it.
        String shownStatus = field_22793.method_27523(status == null ? "" : status, inner.width() - 32);
        context.method_27535(field_22793, class_2561.method_43470(shownStatus), inner.x(), panel.y() + panel.height() - 22,
            isError(status) ? DANGER : FAINT);
        super.method_25394(context, mouseX, mouseY, delta);
        if (tabs.transitionActive()) {
            tabs.renderTransition(context, field_22793, viewport, "Opening ");
        }
        if (networkLoading.active()) {
            networkLoading.render(context, field_22793, viewport);
        }
    }

    /**
     * Draws the incoming-request count on the Requests tab only when that count is non-zero. The
     * badge is at least 14 px wide, or the text width + 8 if larger, and sits 5 px in from the
     * tab's right edge.
     */
    private void drawRequestBadge(class_332 context) {
        if (snapshot == null || snapshot.incoming().isEmpty()) {
            return;
        }
        GlibRect requests = tabRect(Section.REQUESTS);
        String label = Integer.toString(snapshot.incoming().size());
        int badgeWidth = Math.max(14, field_22793.method_1727(label) + 8);
        int x = requests.x() + requests.width() - badgeWidth - 5;
        context.method_25294(x, requests.y() + 5, x + badgeWidth, requests.y() + 21, 0xD93B7D5E);
        context.method_27534(field_22793, class_2561.method_43470(label), x + badgeWidth / 2, requests.y() + 9, -1);
    }

    /**
     * Shown only when no rows exist and no overlay covers the viewport. The checks run in order: a
     * single character, an invalid query, a valid query with no pending search, no snapshot yet,
     * and finally the current tab. The first match decides the text.
     */
    private void drawEmptyState(class_332 context, GlibRect viewport) {
        if (renderedRows > 0 || networkLoading.active() || tabs.transitionActive()) {
            return;
        }
        String primary;
        String secondary;
        if (searchQuery.length() == 1) {
            primary = "Keep typing";
            secondary = "Enter at least two characters.";
        } else if (!searchQuery.isEmpty() && !validSearch(searchQuery)) {
            primary = "That search cannot be used";
            secondary = "Use letters, numbers, or underscores.";
        } else if (validSearch(searchQuery) && !searching) {
            primary = "No matching players";
            secondary = "Only players signed into G'Network appear here.";
        } else if (snapshot == null) {
            primary = "Connecting";
            secondary = "Securely verifying your account.";
        } else if (section == Section.FRIENDS) {
            primary = "No friends yet";
            secondary = "Search above to find another G'Lib player.";
        } else if (section == Section.REQUESTS) {
            primary = "No pending requests";
            secondary = "Incoming and outgoing requests appear here.";
        } else {
            primary = "No groups yet";
            secondary = "Create a group chat with up to 20 players.";
        }
        int centerX = viewport.x() + viewport.width() / 2;
        int centerY = viewport.y() + viewport.height() / 2;
        context.method_27534(field_22793, class_2561.method_43470(primary), centerX, centerY - 10, -1);
        context.method_27534(field_22793, class_2561.method_43470(secondary), centerX, centerY + 8, MUTED);
    }

    /**
     * A tab click selects that section. While a transition or load is running, clicks inside the
     * viewport are consumed so nothing under the overlay responds.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (tabs.handleClick(this::tabRect, mouseX, mouseY, button)) {
            selectSection(tabs.selectedTab());
            return true;
        }
        GlibRect viewport = rowsViewport(panelRect());
        if ((tabs.transitionActive() || networkLoading.active()) && viewport.contains(mouseX, mouseY)) {
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Rows are repositioned right after a handled scroll so they move in the same frame.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        GlibRect viewport = rowsViewport(panelRect());
        if (rowScroll.handleMouseScrolled(viewport, rowsContentHeight(), mouseX, mouseY, verticalAmount)) {
            positionRows();
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // The custom backdrop is drawn in render().
    }

    /**
     * Closing errors are ignored. Resetting the field to null lets a later method_25426 subscribe
     * again.
     */
    @Override
    public void method_25432() {
        if (eventSubscription != null) {
            try {
                eventSubscription.close();
            } catch (Exception ignored) {
            }
            eventSubscription = null;
        }
        super.method_25432();
    }

    /**
     * Shows the parent screen given at construction.
     */
    @Override
    public void method_25419() {
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Leaves out the trailing gap: 3 rows give 3 × 48 − 6 = 138 px, and 0 rows give 0.
     */
    private int rowsContentHeight() {
        return renderedRows == 0 ? 0 : renderedRows * (ROW_HEIGHT + ROW_GAP) - ROW_GAP;
    }

    /**
     * Tabs are 104 px wide at a 112 px pitch with 8 px gaps, so GROUPS starts at panel.x + 242.
     */
    private GlibRect tabRect(Section tab) {
        GlibRect panel = panelRect();
        int index = switch (tab) {
            case FRIENDS -> 0;
            case REQUESTS -> 1;
            case GROUPS -> 2;
        };
        return new GlibRect(panel.x() + 18 + index * 112, panel.y() + 84, 104, 26);
    }

    /**
     * The viewport is inset 18 px on each side and starts 120 px below the panel top, below the
     * header, search and tabs. It stops 34 px above the panel bottom.
     */
    private GlibRect rowsViewport(GlibRect panel) {
        return new GlibRect(panel.x() + 18, panel.y() + 120, panel.width() - 36, panel.height() - 154);
    }

    private GlibRect innerRect(GlibRect panel) {
        return new GlibRect(panel.x() + 18, panel.y() + 14, panel.width() - 36, panel.height() - 28);
    }

    /**
     * The panel grows to at most 690 by 440 and keeps a 12 px margin on each side in small
     * windows. A 480 px wide window gives a 456 px panel at x = 12.
     */
    private GlibRect panelRect() {
        int panelWidth = Math.min(690, field_22789 - 24);
        int panelHeight = Math.min(440, field_22790 - 24);
        return new GlibRect((field_22789 - panelWidth) / 2, (field_22790 - panelHeight) / 2, panelWidth, panelHeight);
    }

    /**
     * The whole string must be 2 to 16 letters, digits or underscores: "ab" passes, while "a" and
     * "a-b" fail.
     */
    private static boolean validSearch(String query) {
        return query.matches("[A-Za-z0-9_]{2,16}");
    }

    /**
     * A case-insensitive keyword check that decides only the status line's color.
     */
    private static boolean isError(String value) {
        if (value == null) {
            return false;
        }
        String lower = value.toLowerCase(Locale.ROOT);
        return lower.contains("failed") || lower.contains("invalid") || lower.contains("could not") || lower.contains("error");
    }

    /**
     * The constant order here does not set the tab positions; tabRect maps each constant to its
     * slot itself.
     */
    private enum Section implements GlibEditorTabs.Labelled {
        FRIENDS("Friends"),
        REQUESTS("Requests"),
        GROUPS("Groups");

        private final String label;

        Section(String label) {
            this.label = label;
        }

        @Override
        public String label() {
            return label;
        }
    }

    /**
     * offset is the row's distance from the viewport top before scrolling. baseActive records
     * whether the row has an action, and positionRows combines it with visibility and the
     * overlays.
     */
    private record PlacedWidget(class_339 widget, int offset, boolean baseActive) {
    }

    /**
     * A player row drawn as one button: face, name, subtitle and an action pill. The narration
     * text joins username, subtitle and action label. The active flag set in the constructor is
     * overwritten by positionRows each time rows are positioned.
     */
    private static final class SocialRowButton extends class_4264 {
        private final UUID playerUuid;
        private final String username;
        private final String subtitle;
        private final int accent;
        private final String actionLabel;
        private final Runnable action;
        private float hoverAmount;

        private SocialRowButton(int x, int y, int width, int height, UUID playerUuid, String username, String subtitle,
                                int accent, String actionLabel, Runnable action) {
            super(x, y, width, height,
                class_2561.method_43470(username + ", " + subtitle + ", " + actionLabel));
            this.playerUuid = playerUuid;
            this.username = username;
            this.subtitle = subtitle;
            this.accent = accent;
            this.actionLabel = actionLabel;
            this.action = action;
            this.field_22763 = action != null;
        }

        @Override
        public void method_25306() {
            if (action != null) {
                action.run();
            }
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            // Hover only counts while the row is active, so inactive rows never light up.
            hoverAmount = GlibUi.smoothHover(hoverAmount, field_22763 && method_49606());
            context.method_25294(method_46426(), method_46427(), method_46426() + method_25368(),
                method_46427() + method_25364(), GlibUi.mixColor(SURFACE, SURFACE_HOVER, hoverAmount));
            context.method_25294(method_46426(), method_46427(), method_46426() + 2,
                method_46427() + method_25364(), field_22763 ? accent : FAINT);
            context.method_25294(method_46426(), method_46427(), method_46426() + method_25368(),
                method_46427() + 1, LINE);

            int faceX = method_46426() + 9;
            int faceY = method_46427() + 9;
            class_327 renderer = class_310.method_1551().field_1772;
            // When no face can be drawn, a grey tile with the upper-cased first letter of the
            // username is drawn instead.
            if (!SkinRenderers.drawPlayerFace(context, new GameProfile(playerUuid, username),
                    FACE_OPTIONS, faceX, faceY, 24)) {
                context.method_25294(faceX, faceY, faceX + 24, faceY + 24, 0xFF303A48);
                context.method_27534(renderer, class_2561.method_43470(username.substring(0, 1).toUpperCase(Locale.ROOT)),
                    faceX + 12, faceY + 8, -1);
            }

            int textX = method_46426() + 43;
            // Space kept for the action pill is at least 60 px. For a label measuring 40 px, 65 px
            // is kept, so a 582 px row leaves 582 - 43 - 65 = 474 px for the name, and never less
            // than 24.
            int reserved = Math.max(60, renderer.method_1727(actionLabel) + 25);
            String shownName = renderer.method_27523(username, Math.max(24, method_25368() - 43 - reserved));
            context.method_27535(renderer, class_2561.method_43470(shownName), textX, method_46427() + 8, -1);
            context.method_27535(renderer, class_2561.method_43470(subtitle), textX, method_46427() + 23,
                field_22763 ? MUTED : FAINT);

            // The pill is the label width + 14, placed 9 px from the row's right edge, with the
            // text 7 px inside it.
            int actionWidth = renderer.method_1727(actionLabel) + 14;
            int actionX = method_46426() + method_25368() - actionWidth - 9;
            context.method_25294(actionX, method_46427() + 11, actionX + actionWidth, method_46427() + 31,
                field_22763 ? 0xB025303B : 0x70232A33);
            context.method_27535(renderer, class_2561.method_43470(actionLabel), actionX + 7, method_46427() + 17,
                field_22763 ? accent : FAINT);
        }

        @Override
        protected void method_47399(class_6382 builder) {
            method_37021(builder);
        }
    }

    /**
     * A group row that always runs its action and opens the group chat when pressed. Its narration
     * text gives the name, member count and "Open chat".
     */
    private static final class GroupRowButton extends class_4264 {
        private final SocialModels.Group group;
        private final Runnable action;
        private float hoverAmount;

        private GroupRowButton(int x, int y, int width, int height, SocialModels.Group group, Runnable action) {
            super(x, y, width, height,
                    class_2561.method_43470(group.name()
                            + ", " + group.members().size()
                            + " members, Open chat"));
            this.group = group;
            this.action = action;
        }

        @Override
        public void method_25306() {
            action.run();
        }

        @Override
        protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            hoverAmount = GlibUi.smoothHover(hoverAmount, method_49606());
            context.method_25294(method_46426(), method_46427(), method_46426() + method_25368(),
                    method_46427() + method_25364(), GlibUi.mixColor(SURFACE, SURFACE_HOVER, hoverAmount));
            context.method_25294(method_46426(), method_46427(), method_46426() + 2,
                    method_46427() + method_25364(), BLUE);
            context.method_25294(method_46426(), method_46427(), method_46426() + method_25368(),
                    method_46427() + 1, LINE);

            class_327 renderer = class_310.method_1551().field_1772;
            // Up to three member faces are drawn 18 px wide at a 14 px step, so each overlaps the
            // previous one by 4 px. A group with no members gets a "G" tile instead.
            int shownFaces = Math.min(3, group.members().size());
            if (shownFaces == 0) {
                context.method_25294(method_46426() + 9, method_46427() + 9,
                        method_46426() + 33, method_46427() + 33, 0xFF293747);
                context.method_27534(renderer, class_2561.method_43470("G"),
                        method_46426() + 21, method_46427() + 17, BLUE);
            } else {
                for (int index = 0; index < shownFaces; index++) {
                    SocialModels.Player member = group.members().get(index);
                    int faceX = method_46426() + 9 + index * 14;
                    int faceY = method_46427() + 12;
                    if (!SkinRenderers.drawPlayerFace(context,
                            new GameProfile(member.playerUuid(), member.username()),
                            GROUP_FACE_OPTIONS, faceX, faceY, 18)) {
                        context.method_25294(faceX, faceY, faceX + 18, faceY + 18, 0xFF303A48);
                        context.method_27534(renderer,
                                class_2561.method_43470(member.username().substring(0, 1)
                                        .toUpperCase(Locale.ROOT)),
                                faceX + 9, faceY + 5, -1);
                    }
                }
            }

            int textX = method_46426() + 58;
            // The name gets the row width minus 145 px, and at least 30.
            String shownName = renderer.method_27523(group.name(), Math.max(30, method_25368() - 145));
            context.method_27535(renderer, class_2561.method_43470(shownName), textX,
                    method_46427() + 8, -1);
            // The count is pluralised, so 1 reads "1 member" and 4 reads "4 members".
            String memberLabel = group.members().size() + " member"
                    + (group.members().size() == 1 ? "" : "s");
            context.method_27535(renderer, class_2561.method_43470(memberLabel), textX,
                    method_46427() + 23, MUTED);

            int actionWidth = renderer.method_1727("Open") + 14;
            int actionX = method_46426() + method_25368() - actionWidth - 9;
            context.method_25294(actionX, method_46427() + 11, actionX + actionWidth,
                    method_46427() + 31, 0xB025303B);
            context.method_27535(renderer, class_2561.method_43470("Open"),
                    actionX + 7, method_46427() + 17, BLUE);
        }

        @Override
        protected void method_47399(class_6382 builder) {
            method_37021(builder);
        }
    }
}
