// Stand-in for Brigadier's Suggestions.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
	private final List<Suggestion> list;

	/**
	 * Brigadier's constructor takes a range and Suggestion objects.
	 */
	public Suggestions(List<String> texts) {
		this.list = texts.stream().map(Suggestion::new).toList();
	}

	public List<Suggestion> getList() {
		return list;
	}
}
