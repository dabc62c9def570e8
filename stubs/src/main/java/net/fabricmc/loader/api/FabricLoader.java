// Stand-in for Fabric Loader: entrypoints from every fabric.mod.json on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private Path gameDir = Path.of("run");

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/** Set by the host from its --gameDir argument. */
	public void setGameDir(Path gameDir) {
		this.gameDir = gameDir;
	}

	public Path getConfigDir() {
		return gameDir.resolve("config");
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		try {
			for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
				try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					JsonObject points = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
					if (points != null && points.has(key)) {
						for (JsonElement entry : points.getAsJsonArray(key)) {
							// Each entry must be a plain class name with a no-argument
							// constructor; Fabric also accepts adapter objects and field or method
							// references.
							entrypoints.add(type.cast(Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance()));
						}
					}
				}
			}
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException("Could not load entrypoint " + key, e);
		}
		return entrypoints;
	}
}
