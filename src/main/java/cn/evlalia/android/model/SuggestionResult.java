package cn.evlalia.android.model;

import java.util.List;

/**
 * Search suggestions. The list stays null when there are none.
 */
public class SuggestionResult {

	private List<String> suggestions;

	public List<String> getSuggestions() {
		return suggestions;
	}

	public void setSuggestions(List<String> suggestions) {
		this.suggestions = suggestions;
	}
}
