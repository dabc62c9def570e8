// Stand-in for Minecraft's ServerWorld: the players in it.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class class_3218 {
	private final List<class_3222> players = new CopyOnWriteArrayList<>();

	public void method_18213(class_3222 player) {
		players.add(player);
	}

	/**
	 * Ignores reason; Minecraft removes the player with it.
	 */
	public void method_18770(class_3222 player, class_1297.class_5529 reason) {
		players.remove(player);
	}

	public List<class_3222> method_18766(Predicate<? super class_3222> predicate) {
		return players.stream().filter(predicate).toList();
	}
}
