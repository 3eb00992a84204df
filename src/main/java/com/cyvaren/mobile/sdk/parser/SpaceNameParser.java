/*
 * Builds the first two name positions from the words of the single field at firstIndex; the third
 * and fourth come from plain lookups.
 */
package com.cyvaren.mobile.sdk.parser;

import com.cyvaren.mobile.sdk.license2.PersonName;
import com.cyvaren.mobile.sdk.region.RegionSubset;

public class SpaceNameParser extends DelimitedNameParser {
	
	public SpaceNameParser(CommaRecordLayout format) {
		super(format);
	}
	
	@Override
	protected RegionSubset buildName() {
		return new PersonName(extractFirstWord(partAt(firstIndex)), extractSecondWord(partAt(firstIndex)), partAt(thirdIndex), partAt(fourthIndex));
	}
	
	public String extractSecondWord(String str) {
		// A field with fewer than two words, including an empty one, throws
		// ArrayIndexOutOfBoundsException.
		return str.split(" ")[1].trim();
	}
	
	public String extractFirstWord(String str) {
		return str.split(" ")[0].trim();
	}
}
