/*
 * Runs the social features against a GNetworkStub. The static block sets the stub's admin
 * settings, starts it, points glib.network.url at its port, starts the host as Alice and waits for
 * her sign-in, then signs Bob in over plain HTTP. The tests share this state and run in name
 * order, so the friendship between Alice and Bob made by the first test is what the screen test
 * relies on when it clicks Bob and Message. Bob's side is driven by raw JSON requests through
 * bob().
 */
package io.github.galrinia.glib;

import static io.github.galrinia.glib.client.social.GlibSocialClient.INSTANCE;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import gnetwork.GNetworkStub;
import io.github.galrinia.glib.api.client.social.GlibSocialAccess;
import io.github.galrinia.glib.client.social.*;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_156;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.*;

/** Alice plays in the host, Bob over plain HTTP; the tests run in name order. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class SocialJobsTest {
	private static final GNetworkStub SERVICE;
	private static final Main GAME;
	private static final String BOB;

	static {
		System.setProperty("gnetwork.admins", "Alice");
		System.setProperty("gnetwork.adminPassword", "first");
		// The stub is created with port 0, and the real port is read back from port().
		SERVICE = new GNetworkStub(0);
		// Set before the host starts, since request() and openEvents() read it.
		System.setProperty("glib.network.url", "http://127.0.0.1:" + SERVICE.port());
		GAME = new Main("Alice", Path.of("target/run-social"));
		// connection() becomes non-null only once Alice's token future has completed.
		await(() -> INSTANCE.connection() != null);
		GAME.run("wait 200");
		// While this sign-in runs BOB is still null, so its header carries "Bearer null"; later
		// calls use the returned token.
		BOB = bob("POST", "/auth", "{\"playerUuid\":\"" + UUID.randomUUID() + "\",\"username\":\"Bob\"}").getAsJsonObject().get("token").getAsString();
	}

	private static JsonElement bob(String method, String path, String body) {
		HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("glib.network.url") + path)).header("Authorization", "Bearer " + BOB)
			.method(method, HttpRequest.BodyPublishers.ofString(body)).build();
		// The request is joined, so Bob's action has reached the stub before bob() returns.
		return JsonParser.parseString(HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString()).join().body());
	}

	/** Ticks the host until the condition holds, for at most two seconds. */
	private static void await(java.util.function.BooleanSupplier condition) {
		// 40 rounds of 50 give the two-second limit, and on failure the assertion message is the
		// rendered text.
		for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
			GAME.run("wait 50");
		}
		assertTrue(condition.getAsBoolean(), GAME.client.render().text());
	}

	@Test
	void acceptingRequestsAfterSearchDeclineAndCancel() {
		bob("POST", "/friends/requests", "{\"username\":\"Alice\"}");
		// The toast appears once the request event reaches Alice through the event stream.
		await(() -> GAME.client.render().text().contains("Bob sent you a friend request"));
		var found = INSTANCE.searchPlayers("bo").join().get(0);
		assertEquals("INCOMING", found.relationship());
		// Declining Bob's request empties his outgoing list.
		INSTANCE.deleteRequest(found.requestId()).join();
		assertEquals(0, bob("GET", "/snapshot", "").getAsJsonObject().getAsJsonArray("outgoing").size());
		INSTANCE.sendFriendRequest("Bob").join();
		// Searching "Bo" instead of "bo" finds Bob again, now as OUTGOING.
		assertEquals("OUTGOING", INSTANCE.searchPlayers("Bo").join().get(0).relationship());
		var error = assertThrows(Exception.class, () -> INSTANCE.sendFriendRequest("Nobody").join());
		// The service's error text comes through as the cause of the exception join() throws.
		assertEquals("No G'Network player has that name.", error.getCause().getMessage());
		String request = bob("GET", "/snapshot", "").getAsJsonObject().getAsJsonArray("incoming").get(0).getAsJsonObject().get("requestId").getAsString();
		bob("POST", "/friends/requests/" + request + "/accept", "");
		await(() -> GAME.client.render().text().contains("You are now friends with Bob"));
		assertEquals("Bob", INSTANCE.snapshot().join().friends().get(0).username());
		bob("POST", "/messages/" + GAME.player.method_5667(), "{\"body\":\"hi\"}");
		// Alice has no chat screen open, so the message shows as a toast.
		await(() -> GAME.client.render().text().contains("Bob: hi"));
	}

	@Test
	void busyStatusReachesFriendsIsSavedAndIdles() {
		// DO_NOT_DISTURB reaches Bob as "DND", its wire form.
		GlibPresenceManager.setManualStatus(SocialModels.PresenceStatus.DO_NOT_DISTURB);
		GAME.tick(1);
		await(() -> bob("GET", "/snapshot", "").toString().contains("\"status\":\"DND\""));
		GlibPresenceManager.setManualStatus(SocialModels.PresenceStatus.ONLINE);
		// After init() the manual status set just before is still in place.
		GlibPresenceManager.init();
		assertEquals(SocialModels.PresenceStatus.ONLINE, GlibPresenceManager.manualStatus());
		long[] now = {0};
		// class_156.field_1128 is swapped for a fake nanosecond clock and restored to
		// System::nanoTime at the end.
		class_156.field_1128 = () -> now[0];
		GAME.client.windowFocused = false;
		GAME.tick(1);
		// 299_000_000_000 ns is 299 s unfocused and still ONLINE; at 300 s the status turns IDLE.
		now[0] = 299_000_000_000L;
		assertEquals(SocialModels.PresenceStatus.ONLINE, GlibPresenceManager.status());
		now[0] = 300_000_000_000L;
		assertEquals(SocialModels.PresenceStatus.IDLE, GlibPresenceManager.status());
		GAME.client.windowFocused = true;
		// Refocusing and ticking brings ONLINE back.
		GAME.tick(1);
		assertEquals(SocialModels.PresenceStatus.ONLINE, GlibPresenceManager.status());
		class_156.field_1128 = System::nanoTime;
	}

	@Test
	void chatGroupsAndTheAccessGateWorkFromTheScreens() {
		GAME.run("key key.glib.menu");
		var menu = GAME.client.field_1755;
		GAME.run("click Social");
		GAME.run("wait 300");
		GAME.run("click Requests");
		GAME.run("tick 6");
		GAME.run("click Search");
		GAME.run("type a");
		// One character gets the "Keep typing" hint, and "a-b" is refused.
		assertTrue(GAME.run("screen").contains("Keep typing"));
		GAME.run("type -b");
		assertTrue(GAME.run("screen").contains("That search cannot be used"));
		GAME.client.field_1755.method_25400('x', 0);
		GAME.run("click Groups");
		GAME.run("tick 6");
		GAME.run("click Create group");
		GAME.run("click Create");
		// Creating without a name or a member is refused with this text.
		assertTrue(GAME.run("screen").contains("Give the group a name and add at least one friend."));
		GAME.run("click Group name");
		GAME.run("type Raid");
		// Bob is a friend from the first test, so he can be picked.
		GAME.run("click Bob");
		GAME.run("click Create");
		await(() -> GAME.client.field_1755 instanceof GlibGroupChatScreen);
		GAME.run("type hello team");
		// method_25404(257, 0, 0) sends the typed line, which then shows as Alice's message.
		GAME.client.field_1755.method_25404(257, 0, 0);
		await(() -> GAME.run("screen").contains("Alice: hello team"));
		String group = bob("GET", "/snapshot", "").getAsJsonObject().getAsJsonArray("groups").get(0).getAsJsonObject().get("groupId").getAsString();
		// Bob can read the message from the service, so it was sent and not only shown.
		assertTrue(bob("GET", "/groups/" + group + "/messages", "").toString().contains("hello team"));
		GAME.client.field_1755.method_25419();
		GAME.run("click Status");
		// Clicking Status changes Alice's status, which reaches Bob as IDLE.
		await(() -> bob("GET", "/snapshot", "").toString().contains("\"status\":\"IDLE\""));
		GAME.run("click Friends");
		GAME.run("tick 6");
		GAME.run("click Message");
		GAME.run("type yo");
		GAME.client.field_1755.method_25404(257, 0, 0);
		await(() -> bob("GET", "/messages/" + GAME.player.method_5667(), "").toString().contains("yo"));
		// Blocking Bob from his chat returns to the main social screen.
		GAME.run("click Block");
		await(() -> GAME.client.field_1755 instanceof GlibSocialScreen);
		GAME.run("click ⚙");
		// ⚙ opens a screen that lists blocked players.
		await(() -> GAME.run("screen").contains("Unblock"));
		GAME.run("click Unblock");
		await(() -> GAME.run("screen").contains("No blocked players."));

		INSTANCE.adminLogin("first").join();
		// The first admin login with the configured password demands a new password, and the
		// change clears that demand.
		assertTrue(INSTANCE.adminRequiresPasswordChange());
		INSTANCE.adminChangePassword("second-pass").join();
		assertFalse(INSTANCE.adminRequiresPasswordChange());
		assertTrue(INSTANCE.adminUsers("bo").join().get(0).socialAccessEnabled());
		// Turning off Alice's own access sends an access event that flips GlibSocialAccess.
		INSTANCE.adminSetSocialAccess(GAME.player.method_5667(), false, "test").join();
		await(() -> !GlibSocialAccess.isAllowed());
		GAME.tick(1);
		// With access off, the social screens give way to the menu.
		assertSame(menu, GAME.client.field_1755);
		INSTANCE.adminSetSocialAccess(GAME.player.method_5667(), true, "test").join();
		// Turning access back on is seen the same way.
		await(GlibSocialAccess::isAllowed);
	}
}
