/*
 * Talks JSON over HTTP to G'Network through one shared instance that the social screens,
 * notifications and tests use. connect() signs in through request() without a token, stores the
 * token in a shared future, then opens a long-lived event stream whose "data: " lines become
 * NetworkEvents handed to the listeners through class_310's execute. Every other call goes through
 * call(), which chains on that token future: it waits for sign-in, fails if sign-in fails, and
 * fails at once after close() swaps in a failed future. Once an admin login reply is stored, each
 * later request also carries its X-Admin-Token header, and any status of 400 or more becomes a
 * ServiceException.
 */
package io.github.galrinia.glib.client.social;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import io.github.galrinia.glib.api.client.social.GlibSocialAccess;

import net.minecraft.class_310;

/** JSON over HTTP to G'Network at the glib.network.url setting; calls wait for connect(). */
public final class GlibSocialClient {
	public static final GlibSocialClient INSTANCE = new GlibSocialClient();
	private static final Gson GSON = new Gson();
	private final HttpClient http = HttpClient.newHttpClient();
	/**
	 * A copy-on-write list, so a listener added or removed while dispatch() is iterating does not
	 * disturb that iteration.
	 */
	private final List<Consumer<SocialModels.NetworkEvent>> listeners = new CopyOnWriteArrayList<>();
	/**
	 * Starts incomplete, so calls made before the first connect() queue on it; close() replaces it
	 * with a failed future, and connect() replaces it with a fresh one once the current one is
	 * done.
	 */
	private volatile CompletableFuture<String> token = new CompletableFuture<>();
	/**
	 * The open event stream body, held so close() can close it.
	 */
	private volatile InputStream events;
	/**
	 * Latest admin login reply, or null when there is no admin session; readers copy it to a local
	 * first because another thread can replace it between reads.
	 */
	private volatile SocialModels.AdminLogin admin;

	private GlibSocialClient() {
	}

	/** Signs in with the session's identity, then opens the event stream. */
	public CompletableFuture<Void> connect() {
		// A still-pending future is reused so calls already chained on it are completed by this
		// sign-in; a done one, such as the failed future left by close(), is replaced. Calls made
		// between close() and this point stay on the failed future and fail.
		CompletableFuture<String> pending = token.isDone() ? new CompletableFuture<>() : token;
		token = pending;
		var session = class_310.method_1551().method_1548();
		// Goes through request() with no token rather than call(), which would wait on the very
		// token this request produces.
		this.<Auth>request("POST", "/auth", new SocialModels.Identity(session.method_44717(), session.method_1676()), Auth.class, null)
			.whenComplete((auth, error) -> {
				if (error != null) {
					// Failing the shared future also fails every call already queued on it.
					pending.completeExceptionally(error);
					return;
				}
				// Access is updated before the token completes, so stages that continue from the
				// token see the new flag.
				GlibSocialAccess.setAllowed(auth.socialAccess());
				pending.complete(auth.token());
				// The event stream is opened only after a token exists, since the stream request
				// is authorized with it.
				openEvents(auth.token());
			});
		// Callers learn of completion or the sign-in failure, not the token itself.
		return pending.thenApply(ignored -> null);
	}

	public void close() {
		// Later calls fail with this message without sending anything, connection() returns null,
		// and the next connect() sees a done future and makes a new one.
		token = CompletableFuture.failedFuture(new ServiceException("Not connected to G'Network."));
		// Dropping the admin login stops the X-Admin-Token header on requests of the next session.
		admin = null;
		// try-with-resources skips a null resource, so close() works even when no stream was
		// opened.
		try (InputStream stream = events) {
			events = null;
		} catch (Exception ignored) {
			// The stream is being dropped either way.
		}
	}

	/** The token of the current connection, or null while not connected. */
	public String connection() {
		// join() cannot block here because completion is checked first; a pending token and a
		// failed token both give null.
		return token.isDone() && !token.isCompletedExceptionally() ? token.join() : null;
	}

	public AutoCloseable listen(Consumer<SocialModels.NetworkEvent> listener) {
		listeners.add(listener);
		// The handle removes one occurrence of this listener, so a listener added twice needs both
		// handles closed.
		return () -> listeners.remove(listener);
	}

	public CompletableFuture<SocialModels.Snapshot> snapshot() {
		return call("GET", "/snapshot", null, SocialModels.Snapshot.class);
	}

	public CompletableFuture<List<SocialModels.PlayerSearchResult>> searchPlayers(String query) {
		// The query is form-encoded in UTF-8, so "bo b" is sent as "bo+b".
		return call("GET", "/players?query=" + URLEncoder.encode(query, StandardCharsets.UTF_8), null, list(SocialModels.PlayerSearchResult.class));
	}

	public CompletableFuture<Void> sendFriendRequest(String username) {
		// Map.of rejects null values, so a null username throws before any request is made; the
		// same holds for the other Map.of bodies.
		return call("POST", "/friends/requests", Map.of("username", username), Void.class);
	}

	public CompletableFuture<Void> acceptRequest(UUID requestId) {
		return call("POST", "/friends/requests/" + requestId + "/accept", null, Void.class);
	}

	public CompletableFuture<Void> deleteRequest(UUID requestId) {
		return call("DELETE", "/friends/requests/" + requestId, null, Void.class);
	}

	public CompletableFuture<Void> setPresence(SocialModels.PresenceStatus status) {
		// The status travels as status.wireName(), not as the constant's name.
		return call("POST", "/presence", Map.of("status", status.wireName()), Void.class);
	}

	public CompletableFuture<List<SocialModels.ChatMessage>> messages(UUID friend) {
		return call("GET", "/messages/" + friend, null, list(SocialModels.ChatMessage.class));
	}

	public CompletableFuture<SocialModels.ChatMessage> sendMessage(UUID friend, String body) {
		return call("POST", "/messages/" + friend, Map.of("body", body), SocialModels.ChatMessage.class);
	}

	public CompletableFuture<List<SocialModels.GroupChatMessage>> groupMessages(UUID group) {
		return call("GET", "/groups/" + group + "/messages", null, list(SocialModels.GroupChatMessage.class));
	}

	public CompletableFuture<SocialModels.GroupChatMessage> sendGroupMessage(UUID group, String body) {
		return call("POST", "/groups/" + group + "/messages", Map.of("body", body), SocialModels.GroupChatMessage.class);
	}

	public CompletableFuture<SocialModels.Group> createGroup(String name, List<UUID> memberUuids) {
		return call("POST", "/groups", Map.of("name", name, "memberUuids", memberUuids), SocialModels.Group.class);
	}

	public CompletableFuture<Void> block(UUID player) {
		return call("POST", "/blocks/" + player, null, Void.class);
	}

	public CompletableFuture<Void> unblock(UUID player) {
		return call("DELETE", "/blocks/" + player, null, Void.class);
	}

	public CompletableFuture<SocialModels.AdminAccess> adminAccess() {
		return call("GET", "/admin/access", null, SocialModels.AdminAccess.class);
	}

	public CompletableFuture<SocialModels.AdminLogin> adminLogin(String password) {
		return adminCall("/admin/login", password);
	}

	public CompletableFuture<SocialModels.AdminLogin> adminChangePassword(String password) {
		return adminCall("/admin/password", password);
	}

	public boolean hasAdminSession() {
		SocialModels.AdminLogin login = admin;
		// expiresAt is parsed as an ISO-8601 instant only when a token is present; a null or
		// malformed value makes this throw instead of returning false.
		return login != null && login.token() != null && Instant.parse(login.expiresAt()).isAfter(Instant.now());
	}

	public boolean adminRequiresPasswordChange() {
		SocialModels.AdminLogin login = admin;
		return login != null && login.mustChangePassword();
	}

	public CompletableFuture<List<SocialModels.AdminUserSummary>> adminUsers(String search) {
		return call("GET", "/admin/users?search=" + URLEncoder.encode(search, StandardCharsets.UTF_8), null, list(SocialModels.AdminUserSummary.class));
	}

	public CompletableFuture<Void> adminSetSocialAccess(UUID player, boolean enabled, String reason) {
		return call("POST", "/admin/users/" + player + "/social-access", Map.of("enabled", enabled, "reason", reason), Void.class);
	}

	private CompletableFuture<SocialModels.AdminLogin> adminCall(String path, String password) {
		// The reply is stored in admin as a side effect, so after join() the admin checks and the
		// header reflect it; a failed call leaves the previous login in place.
		return this.<SocialModels.AdminLogin>call("POST", path, Map.of("password", password), SocialModels.AdminLogin.class).thenApply(reply -> admin = reply);
	}

	private static Type list(Class<?> element) {
		// Gives Gson the full List<element> type so it builds element objects rather than generic
		// maps.
		return TypeToken.getParameterized(List.class, element).getType();
	}

	private <T> CompletableFuture<T> call(String method, String path, Object body, Type type) {
		// Binds to the token future current at call time; a later connect() or close() does not
		// move a call that is already waiting.
		return token.thenCompose(auth -> request(method, path, body, type, auth));
	}

	private <T> CompletableFuture<T> request(String method, String path, Object body, Type type, String auth) {
		// The setting is read on every request, so it can be set after this class loads; when it
		// is missing the call fails with a ServiceException and nothing is sent.
		String base = System.getProperty("glib.network.url");
		if (base == null || base.isBlank()) {
			return CompletableFuture.failedFuture(new ServiceException("G'Network is not set up: glib.network.url is missing."));
		}
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path)).header("Content-Type", "application/json")
			.method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(GSON.toJson(body)));
		if (auth != null) {
			request.header("Authorization", "Bearer " + auth);
		}
		SocialModels.AdminLogin login = admin;
		if (login != null) {
			// Once an admin login is stored, its token goes on every request, including the /auth
			// sign-in.
			request.header("X-Admin-Token", login.token());
		}
		return http.sendAsync(request.build(), HttpResponse.BodyHandlers.ofString()).thenApply(response -> {
			if (response.statusCode() >= 400) {
				// For example a 404 whose body is {"error":"No G'Network player has that name."}
				// fails with that text, while an empty body parses to null and gives "G'Network
				// answered 404.".
				JsonObject error = GSON.fromJson(response.body(), JsonObject.class);
				// Wrapped in CompletionException so join() throws it with the ServiceException as
				// its direct cause, which is what SocialScreenSupport.message unwraps.
				throw new CompletionException(new ServiceException(error != null && error.has("error")
					? error.get("error").getAsString() : "G'Network answered " + response.statusCode() + "."));
			}
			// Callers passing Void.class get null, and the body is not parsed.
			return type == Void.class ? null : GSON.fromJson(response.body(), type);
		});
	}

	private void openEvents(String auth) {
		// The base setting is not checked here; this runs only after the /auth request, which
		// needed it, has succeeded.
		HttpRequest request = HttpRequest.newBuilder(URI.create(System.getProperty("glib.network.url") + "/events"))
			.header("Authorization", "Bearer " + auth).build();
		// The reading loop runs inside this completion stage and holds its thread until the stream
		// ends.
		http.sendAsync(request, HttpResponse.BodyHandlers.ofInputStream()).thenAccept(response -> {
			events = response.body();
			try (BufferedReader lines = new BufferedReader(new InputStreamReader(response.body(), StandardCharsets.UTF_8))) {
				for (String line; (line = lines.readLine()) != null; ) {
					// Only "data: " lines carry events, and other lines are skipped; substring(6)
					// drops the six-character prefix, and each data line is parsed on its own.
					if (line.startsWith("data: ")) {
						SocialModels.NetworkEvent event = GSON.fromJson(line.substring(6), SocialModels.NetworkEvent.class);
						// Listeners run on the executor of class_310.method_1551(), not on the
						// stream-reading thread.
						class_310.method_1551().execute(() -> dispatch(event));
					}
				}
			} catch (IOException ignored) {
				// The stream ends when the connection is closed.
			}
		});
	}

	private void dispatch(SocialModels.NetworkEvent event) {
		// Access events update GlibSocialAccess before any listener runs, so listeners already see
		// the new value.
		if (event.type().equals("access")) {
			GlibSocialAccess.setAllowed(event.data().get("socialAccess").getAsBoolean());
		}
		listeners.forEach(listener -> listener.accept(event));
	}

	/**
	 * Filled by Gson from the token and socialAccess fields of the /auth reply.
	 */
	private record Auth(String token, boolean socialAccess) {
	}

	/** An error that the service answered with; its message is the service's text. */
	public static final class ServiceException extends RuntimeException {
		public ServiceException(String message) {
			super(message);
		}
	}
}
