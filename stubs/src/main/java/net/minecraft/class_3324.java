// Stand-in for Minecraft's PlayerManager: the players on the server and its operators.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
	private final MinecraftServer server;
	private final List<class_3222> players = new CopyOnWriteArrayList<>();
	private final Set<UUID> operators = ConcurrentHashMap.newKeySet();

	public class_3324(MinecraftServer server) {
		this.server = server;
	}

	/**
	 * No join message is broadcast, unlike Minecraft.
	 */
	public void method_14570(class_2535 connection, class_3222 player, class_8792 clientData) {
		player.field_13987 = new class_3244(server, connection, player);
		server.method_3793().method_14508(player.method_7334());
		players.add(player);
		player.method_51469().method_18213(player);
	}

	public void method_14611(class_3222 player) {
		players.remove(player);
		player.method_51469().method_18770(player, class_1297.class_5529.field_27001);
	}

	public class_3222 method_14566(String name) {
		return players.stream().filter(p -> p.method_7334().getName().equalsIgnoreCase(name)).findFirst().orElse(null);
	}

	public List<class_3222> method_14571() {
		return List.copyOf(players);
	}

	public void method_43514(class_2561 message, boolean overlay) {
		players.forEach(player -> player.method_7353(message, overlay));
	}

	/**
	 * Only the UUID is kept: no permission level and no saved ops list, unlike Minecraft.
	 */
	public void method_14582(GameProfile profile) {
		operators.add(profile.getId());
	}

	public boolean method_14569(GameProfile profile) {
		return operators.contains(profile.getId());
	}
}
