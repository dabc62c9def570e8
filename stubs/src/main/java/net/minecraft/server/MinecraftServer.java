// Stand-in for Minecraft's integrated server.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3312;
import net.minecraft.class_3324;

public class MinecraftServer implements Executor {
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final class_3324 playerManager = new class_3324(this);
	private final class_3312 userCache = new class_3312();
	private final class_3218 overworld = new class_3218();
	private final class_2170 commandManager = new class_2170(class_2170.class_5364.field_25421, null);

	public class_3324 method_3760() {
		return playerManager;
	}

	public class_3312 method_3793() {
		return userCache;
	}

	public class_3218 method_30002() {
		return overworld;
	}

	public class_2170 method_3734() {
		return commandManager;
	}

	/** Operators get level 4, as in a single-player world with cheats; others 0. */
	public int method_3835(GameProfile profile) {
		return playerManager.method_14569(profile) ? 4 : 0;
	}

	@Override
	public void execute(Runnable task) {
		tasks.add(task);
	}

	/**
	 * The game's tick advances worlds and players, while this one only runs the tasks queued by
	 * execute and ignores the supplier.
	 */
	public void method_3748(BooleanSupplier shouldKeepTicking) {
		for (Runnable task; (task = tasks.poll()) != null; ) {
			task.run();
		}
	}
}
