// Stand-in for the G'Network service: in memory, for the calls GlibSocialClient makes; it trusts the
// identity a client signs in with. Admins: setting gnetwork.admins; first password: gnetwork.adminPassword.
package gnetwork;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.*;
import java.util.concurrent.*;

public final class GNetworkStub {
	private static final Gson GSON = new Gson();
	private final Map<UUID, Account> accounts = new ConcurrentHashMap<>();
	private final Map<String, UUID> sessions = new ConcurrentHashMap<>();
	private final Map<String, Instant> adminSessions = new ConcurrentHashMap<>();
	private final Set<String> friendships = ConcurrentHashMap.newKeySet();
	private final Set<String> blocks = ConcurrentHashMap.newKeySet();
	private final Map<UUID, Request> requests = new ConcurrentHashMap<>();
	private final Map<UUID, Group> groups = new ConcurrentHashMap<>();
	private final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
	private final Set<String> admins = Set.of(System.getProperty("gnetwork.admins", "").toLowerCase(Locale.ROOT).split(","));
	private String adminPassword = System.getProperty("gnetwork.adminPassword");
	private boolean adminPasswordChanged;
	private final HttpServer server;

	private record Request(UUID id, UUID from, UUID to, String createdAt) {
	}

	private record Group(UUID groupId, String name, UUID ownerUuid, List<UUID> members, String createdAt) {
	}

	private static final class Account {
		final UUID id;
		final String name;
		final List<OutputStream> streams = new CopyOnWriteArrayList<>();
		String status = "ONLINE";
		String lastSeenAt;
		boolean socialAccess = true;

		Account(UUID id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** An answer with an HTTP error status and its text. */
	private static final class Refused extends RuntimeException {
		final int status;

		Refused(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	public GNetworkStub(int port) {
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public int port() { return server.getAddress().getPort(); }

	public static void main(String[] args) {
		System.out.println("G'Network stand-in on http://127.0.0.1:" + new GNetworkStub(args.length > 0 ? Integer.parseInt(args[0]) : 8765).port());
	}

	private void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod();
		String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
		String query = URLDecoder.decode(Objects.toString(exchange.getRequestURI().getRawQuery(), "").replaceFirst("^\\w+=", ""), StandardCharsets.UTF_8);
		JsonObject body = GSON.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
		Object reply;
		try {
			synchronized (this) {
				Account me = accounts.get(sessions.getOrDefault(Objects.toString(exchange.getRequestHeaders().getFirst("Authorization")).replaceFirst("^Bearer ", ""), new UUID(0, 0)));
				if (path[0].equals("auth")) {
					reply = auth(body);
				} else if (me == null) {
					throw new Refused(401, "Sign in to G'Network first.");
				} else if (path[0].equals("events")) {
					exchange.sendResponseHeaders(200, 0);
					me.streams.add(exchange.getResponseBody());
					return;
				} else {
					reply = path[0].equals("admin") ? admin(me, method, path, query, body, exchange.getRequestHeaders().getFirst("X-Admin-Token"))
						: social(me, method, path, query, body);
				}
			}
		} catch (Refused refused) {
			send(exchange, refused.status, Map.of("error", refused.getMessage()));
			return;
		}
		send(exchange, 200, reply == null ? Map.of() : reply);
	}

	private Object auth(JsonObject body) {
		Account account = accounts.computeIfAbsent(UUID.fromString(body.get("playerUuid").getAsString()), id -> new Account(id, body.get("username").getAsString()));
		account.status = "ONLINE";
		String token = UUID.randomUUID().toString();
		sessions.put(token, account.id);
		presence(account);
		return Map.of("token", token, "socialAccess", account.socialAccess);
	}

	private Object social(Account me, String method, String[] path, String query, JsonObject body) {
		if (!me.socialAccess) {
			throw new Refused(403, "Social features are disabled for this account.");
		}
		// The route is the path without its ids; id is the first of them.
		String route = method + " " + String.join("/", Arrays.stream(path).filter(part -> !part.matches("[0-9a-f-]{36}")).toList());
		UUID id = Arrays.stream(path).filter(part -> part.matches("[0-9a-f-]{36}")).findFirst().map(UUID::fromString).orElse(null);
		Account other = id == null ? null : accounts.get(id);
		switch (route) {
			case "GET snapshot":
				return snapshot(me);
			case "GET players":
				return accounts.values().stream().filter(a -> a != me && !blocked(me.id, a.id) && query.length() >= 2
					&& a.name.toLowerCase(Locale.ROOT).startsWith(query.toLowerCase(Locale.ROOT))).map(a -> searchResult(me, a)).toList();
			case "POST friends/requests": {
				Account to = accounts.values().stream().filter(a -> a.name.equalsIgnoreCase(body.get("username").getAsString())).findFirst()
					.orElseThrow(() -> new Refused(404, "No G'Network player has that name."));
				if (to == me || friends(me.id, to.id) || requests.values().stream().anyMatch(r -> pair(r.from, r.to).equals(pair(me.id, to.id)))) {
					throw new Refused(409, "A request or friendship with " + to.name + " already exists.");
				}
				if (blocked(me.id, to.id)) {
					throw new Refused(403, "You cannot send a request to " + to.name + ".");
				}
				Request request = new Request(UUID.randomUUID(), me.id, to.id, Instant.now().toString());
				requests.put(request.id, request);
				event(to, "friend.request", Map.of("requestId", request.id, "player", player(me, to)));
				return null;
			}
			case "POST friends/requests/accept", "DELETE friends/requests": {
				Request request = requests.get(id);
				if (request == null || !(request.to.equals(me.id) || request.from.equals(me.id) && method.equals("DELETE"))) {
					throw new Refused(404, "That friend request no longer exists.");
				}
				requests.remove(request.id);
				Account from = accounts.get(request.from);
				Account to = accounts.get(request.to);
				boolean accepted = method.equals("POST") && friendships.add(pair(from.id, to.id));
				event(from, accepted ? "friend.accepted" : "friend.request.deleted", Map.of("requestId", request.id, "player", player(to, from)));
				event(to, accepted ? "friend.accepted" : "friend.request.deleted", Map.of("requestId", request.id, "player", player(from, to)));
				return null;
			}
			case "POST presence":
				me.status = body.get("status").getAsString().toUpperCase(Locale.ROOT);
				presence(me);
				return null;
			case "GET messages", "POST messages": {
				if (other == null || !friends(me.id, other.id)) {
					throw new Refused(403, "You can only message friends.");
				}
				if (method.equals("GET")) {
					return messages.stream().filter(m -> pair(me.id, other.id).equals(pair((UUID) m.get("senderUuid"), (UUID) m.getOrDefault("recipientUuid", m.get("senderUuid"))))).toList();
				}
				Map<String, Object> message = message(me, body, "recipientUuid", other.id);
				event(other, "message", message);
				return message;
			}
			case "POST groups": {
				List<UUID> members = new ArrayList<>(List.of(me.id));
				body.getAsJsonArray("memberUuids").forEach(member -> members.add(UUID.fromString(member.getAsString())));
				String name = body.get("name").getAsString().trim();
				if (name.isEmpty() || members.size() < 2 || members.size() > 20 || members.stream().skip(1).anyMatch(member -> !friends(me.id, member))) {
					throw new Refused(400, "A group needs a name and 1 to 19 of your friends.");
				}
				Group group = new Group(UUID.randomUUID(), name, me.id, members, Instant.now().toString());
				groups.put(group.groupId, group);
				members.forEach(member -> event(accounts.get(member), "group.created", group(group, accounts.get(member))));
				return group(group, me);
			}
			case "GET groups/messages", "POST groups/messages": {
				Group group = groups.get(id);
				if (group == null || !group.members.contains(me.id)) {
					throw new Refused(403, "You are not in that group.");
				}
				if (method.equals("GET")) {
					return messages.stream().filter(m -> group.groupId.equals(m.get("groupId"))).toList();
				}
				Map<String, Object> message = message(me, body, "groupId", group.groupId);
				group.members.stream().filter(member -> !member.equals(me.id)).forEach(member -> event(accounts.get(member), "group.message", message));
				return message;
			}
			case "POST blocks", "DELETE blocks": {
				if (other == null) {
					throw new Refused(404, "No such player.");
				}
				if (method.equals("DELETE")) {
					blocks.remove(me.id + ">" + other.id);
					return null;
				}
				blocks.add(me.id + ">" + other.id);
				requests.values().removeIf(r -> pair(r.from, r.to).equals(pair(me.id, other.id)));
				if (friendships.remove(pair(me.id, other.id))) {
					event(other, "friend.removed", Map.of("playerUuid", me.id));
					event(me, "friend.removed", Map.of("playerUuid", other.id));
				}
				return null;
			}
			default:
				throw new Refused(404, "Unknown request " + route + ".");
		}
	}

	private Object admin(Account me, String method, String[] path, String query, JsonObject body, String adminToken) {
		boolean eligible = admins.contains(me.name.toLowerCase(Locale.ROOT)) && adminPassword != null;
		if (path[1].equals("access")) {
			return Map.of("eligible", eligible, "role", eligible ? "ADMIN" : "NONE", "mustChangePassword", eligible && !adminPasswordChanged);
		}
		if (!eligible) {
			throw new Refused(403, "You are not a G'Network admin.");
		}
		boolean signedIn = adminToken != null && adminSessions.getOrDefault(adminToken, Instant.MIN).isAfter(Instant.now());
		if (path[1].equals("login") || path[1].equals("password")) {
			String password = body.get("password").getAsString();
			if (path[1].equals("login") && !password.equals(adminPassword)) {
				throw new Refused(403, "Invalid admin password.");
			}
			if (path[1].equals("password")) {
				if (!signedIn || password.length() < 8 || password.equals(adminPassword)) {
					throw new Refused(400, "Choose a new password of at least 8 characters.");
				}
				adminPassword = password;
				adminPasswordChanged = true;
			}
			String token = UUID.randomUUID().toString();
			adminSessions.put(token, Instant.now().plusSeconds(3600));
			return Map.of("token", token, "expiresAt", adminSessions.get(token).toString(), "role", "ADMIN", "mustChangePassword", !adminPasswordChanged);
		}
		if (!signedIn || !adminPasswordChanged) {
			throw new Refused(401, "Sign in as admin and change the first password.");
		}
		if (method.equals("GET")) {
			return accounts.values().stream().filter(a -> a.name.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))).map(a -> Map.of(
				"playerUuid", a.id, "username", a.name,
				"directCount", messages.stream().filter(m -> a.id.equals(m.get("senderUuid")) && m.containsKey("recipientUuid")).map(m -> m.get("recipientUuid")).distinct().count(),
				"groupCount", groups.values().stream().filter(g -> g.members.contains(a.id)).count(), "socialAccessEnabled", a.socialAccess)).toList();
		}
		Account target = accounts.get(UUID.fromString(path[2]));
		if (target == null) {
			throw new Refused(404, "No such player.");
		}
		target.socialAccess = body.get("enabled").getAsBoolean();
		event(target, "access", Map.of("socialAccess", target.socialAccess));
		return null;
	}

	private Map<String, Object> snapshot(Account me) {
		return Map.of("me", Map.of("playerUuid", me.id, "username", me.name),
			"friends", accounts.values().stream().filter(a -> friends(me.id, a.id)).map(a -> player(a, me)).toList(),
			"incoming", requests.values().stream().filter(r -> r.to.equals(me.id)).map(r -> request(r, r.from, me)).toList(),
			"outgoing", requests.values().stream().filter(r -> r.from.equals(me.id)).map(r -> request(r, r.to, me)).toList(),
			"blocked", accounts.values().stream().filter(a -> blocks.contains(me.id + ">" + a.id)).map(a -> player(a, me)).toList(),
			"groups", groups.values().stream().filter(g -> g.members.contains(me.id)).map(g -> group(g, me)).toList());
	}

	private Map<String, Object> searchResult(Account me, Account other) {
		Map<String, Object> result = new HashMap<>(Map.of("playerUuid", other.id, "username", other.name, "relationship", friends(me.id, other.id) ? "FRIEND" : "NONE"));
		requests.values().stream().filter(r -> pair(r.from, r.to).equals(pair(me.id, other.id))).forEach(r -> {
			result.put("relationship", r.to.equals(me.id) ? "INCOMING" : "OUTGOING");
			result.put("requestId", r.id);
		});
		return result;
	}

	/** Invisible (OFFLINE) players look offline to everyone else. */
	private Map<String, Object> player(Account account, Account viewer) {
		boolean online = account == viewer || !account.streams.isEmpty() && !account.status.equals("OFFLINE");
		return Map.of("playerUuid", account.id, "username", account.name, "online", online, "lastSeenAt", account.lastSeenAt,
			"status", online ? account.status : "OFFLINE");
	}

	private Map<String, Object> request(Request request, UUID other, Account viewer) {
		return Map.of("requestId", request.id, "player", player(accounts.get(other), viewer), "createdAt", request.createdAt);
	}

	private Map<String, Object> group(Group group, Account viewer) {
		return Map.of("groupId", group.groupId, "name", group.name, "ownerUuid", group.ownerUuid, "createdAt", group.createdAt,
			"members", group.members.stream().map(id -> player(accounts.get(id), viewer)).toList());
	}

	private Map<String, Object> message(Account me, JsonObject body, String targetKey, UUID target) {
		String text = body.get("body").getAsString().trim();
		if (text.isEmpty()) {
			throw new Refused(400, "A message cannot be empty.");
		}
		Map<String, Object> message = Map.of("messageId", UUID.randomUUID().toString(), "senderUuid", me.id,
			"senderUsernameAtSend", me.name, "body", text, "createdAt", Instant.now().toString(), targetKey, target);
		messages.add(message);
		return message;
	}

	private void presence(Account account) {
		account.lastSeenAt = Instant.now().toString();
		accounts.values().stream().filter(a -> friends(a.id, account.id)).forEach(friend -> event(friend, "presence", player(account, friend)));
	}

	private void event(Account account, String type, Object data) {
		byte[] line = ("data: " + GSON.toJson(Map.of("type", type, "data", data)) + "\n\n").getBytes(StandardCharsets.UTF_8);
		for (OutputStream stream : account.streams) {
			try {
				stream.write(line);
				stream.flush();
			} catch (IOException gone) {
				account.streams.remove(stream);
			}
		}
	}

	private boolean friends(UUID a, UUID b) { return friendships.contains(pair(a, b)); }

	private boolean blocked(UUID a, UUID b) { return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a); }

	private static String pair(UUID a, UUID b) { return a.compareTo(b) < 0 ? a + "|" + b : b + "|" + a; }

	private static void send(HttpExchange exchange, int status, Object reply) throws IOException {
		byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
