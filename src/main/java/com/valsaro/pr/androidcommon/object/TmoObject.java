package com.valsaro.pr.androidcommon.object;

import com.valsaro.pr.androidcommon.string.Strings;

/**
 * TMO Object's extension functions.
 */
public class TmoObject {

	/**
	 * Check if an object is null (or an empty String)
	 * @return true if null false otherwise
	 */
	public static boolean isNull(final Object object) {
		// A String counts as null when it is null or empty, and any other object only when it is
		// null. For example, "" counts as null but 0 does not.
		return object != null && object instanceof String
				? Strings.isNullOrEmpty((String)object)
				: object == null;
	}

	/**
	 * Check if an object is not null (and not an empty String)
	 * @return true if not null false otherwise
	 */
	public static boolean notNull(final Object object)	{ return !isNull(object); }
}
