// Stand-in for Brigadier's ParseResults: the nodes matched by the leading words of the input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;

public record ParseResults<S>(String[] words, List<ArgumentBuilder<S, ?>> path, CommandContext<S> getContext) {
}
