// Stand-in for Minecraft's Text: literal, or translated from the en_us language files.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

@FunctionalInterface
public interface class_2561 {
	String getString();

	static class_2561 method_43470(String text) {
		return () -> text;
	}

	/** Looks the key up in the language file of each namespace named in it. */
	static class_2561 method_43471(String key) {
		return () -> {
			for (String namespace : key.split("\\.")) {
				var stream = class_2561.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json");
				if (stream != null) {
					try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
						JsonObject lang = JsonParser.parseReader(reader).getAsJsonObject();
						if (lang.has(key)) {
							return lang.get(key).getAsString();
						}
					} catch (IOException e) {
						throw new UncheckedIOException(e);
					}
				}
			}
			return key;
		};
	}
}
