// Stand-in for Brigadier's ArgumentBuilder; here the builders are also the nodes of the tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	private final Map<String, ArgumentBuilder<S, ?>> children = new LinkedHashMap<>();
	private Predicate<S> requirement = source -> true;
	private Command<S> command;

	protected abstract T getThis();

	public abstract String name();

	/** The parsed value of this word, or null when it does not fit this node. */
	protected abstract Object parse(String word);

	public abstract CompletableFuture<Suggestions> suggest(CommandContext<S> context, SuggestionsBuilder builder);

	/** A node registered under an existing name merges into it. */
	public T then(ArgumentBuilder<S, ?> child) {
		ArgumentBuilder<S, ?> existing = children.putIfAbsent(child.name(), child);
		if (existing != null) {
			existing.command = child.command == null ? existing.command : child.command;
			child.children.values().forEach(existing::then);
		}
		return getThis();
	}

	public T requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return getThis();
	}

	public T executes(Command<S> command) {
		this.command = command;
		return getThis();
	}

	public Command<S> getCommand() {
		return command;
	}

	public Collection<ArgumentBuilder<S, ?>> children(S source) {
		return children.values().stream().filter(child -> child.requirement.test(source)).toList();
	}

	/** A literal child named by the word wins over argument children. */
	public ArgumentBuilder<S, ?> child(String word, CommandContext<S> context) {
		ArgumentBuilder<S, ?> literal = children.get(word);
		if (literal instanceof LiteralArgumentBuilder<?> && literal.requirement.test(context.getSource())) {
			return literal;
		}
		for (ArgumentBuilder<S, ?> child : children(context.getSource())) {
			Object value = child.parse(word);
			if (value != null) {
				context.put(child.name(), value);
				return child;
			}
		}
		return null;
	}
}
