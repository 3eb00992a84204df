package com.valsaro.pr.androidcommon.string;

import java.util.ArrayList;
import java.util.List;

/**
 * String helpers.
 */
public final class Strings {

	private Strings() {
	}

	public static boolean isNullOrEmpty(String string) {
		return string == null || string.isEmpty();
	}

	public static boolean notNullOrEmpty(String string) {
		return !isNullOrEmpty(string);
	}

	/**
	 * Cuts text into pieces of at most size characters, in order. A null or empty text gives one
	 * empty piece.
	 */
	public static List<String> splitEqually(String text, int size) {
		List<String> pieces = new ArrayList<>();
		if (isNullOrEmpty(text)) {
			pieces.add("");
			return pieces;
		}
		for (int start = 0; start < text.length(); start += size) {
			pieces.add(text.substring(start, Math.min(text.length(), start + size)));
		}
		return pieces;
	}
}
