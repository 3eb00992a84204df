/*
 * Treats a null list and an empty list alike, so callers skip a separate null check.
 */
package com.valsaro.pr.androidcommon.collection;

import java.util.List;

/**
 * List helpers.
 */
public final class Lists {

	private Lists() {
	}

	public static boolean isNullOrEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
