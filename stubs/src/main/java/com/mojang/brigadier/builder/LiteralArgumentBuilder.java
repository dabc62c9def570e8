// Stand-in for Brigadier's LiteralArgumentBuilder: matches one fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
	private final String literal;

	protected LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	public static <S> LiteralArgumentBuilder<S> literal(String name) {
		return new LiteralArgumentBuilder<>(name);
	}

	@Override
	protected LiteralArgumentBuilder<S> getThis() {
		return this;
	}

	@Override
	public String name() {
		return literal;
	}

	@Override
	protected Object parse(String word) {
		return literal.equals(word) ? word : null;
	}

	@Override
	public CompletableFuture<Suggestions> suggest(CommandContext<S> context, SuggestionsBuilder builder) {
		// The prefix test is case-sensitive; Brigadier lower-cases both sides, so typing "TP"
		// suggests "tp" there.
		return literal.startsWith(builder.getRemaining()) ? builder.suggest(literal).buildFuture() : builder.buildFuture();
	}
}
