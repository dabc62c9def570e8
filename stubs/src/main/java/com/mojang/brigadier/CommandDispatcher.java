// Stand-in for Brigadier's CommandDispatcher: literal and word nodes, requires, executes, suggestions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	public ParseResults<S> parse(String input, S source) {
		CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
		List<ArgumentBuilder<S, ?>> path = new ArrayList<>(List.of(root));
		// Splits at each single space, so quoted arguments, which Brigadier's StringReader
		// accepts, cannot be parsed.
		String[] words = input.split(" ", -1);
		for (String word : words) {
			ArgumentBuilder<S, ?> next = path.get(path.size() - 1).child(word, context);
			if (next == null) {
				break;
			}
			path.add(next);
		}
		return new ParseResults<>(words, path, context);
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		ParseResults<S> parse = parse(input, source);
		Command<S> command = parse.path().get(parse.path().size() - 1).getCommand();
		if (parse.path().size() <= parse.words().length || command == null) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		}
		return command.run(parse.getContext());
	}

	/**
	 * Completes only the last word and gives suggestions without text ranges.
	 */
	public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
		int last = parse.words().length - 1;
		List<String> texts = new ArrayList<>();
		if (parse.path().size() > last) {
			for (ArgumentBuilder<S, ?> child : parse.path().get(last).children(parse.getContext().getSource())) {
				SuggestionsBuilder builder = new SuggestionsBuilder(parse.words()[last]);
				child.suggest(parse.getContext(), builder).join().getList().forEach(s -> texts.add(s.getText()));
			}
		}
		return CompletableFuture.completedFuture(new Suggestions(texts));
	}
}
