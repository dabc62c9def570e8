// Stand-in for Minecraft's CommandSource.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public interface class_2172 {
	boolean method_9259(int level);

	/** Suggests each candidate that starts with the typed word, ignoring case. */
	static CompletableFuture<Suggestions> method_9265(Iterable<String> candidates, SuggestionsBuilder builder) {
		for (String candidate : candidates) {
			if (candidate.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) {
				builder.suggest(candidate);
			}
		}
		return builder.buildFuture();
	}
}
