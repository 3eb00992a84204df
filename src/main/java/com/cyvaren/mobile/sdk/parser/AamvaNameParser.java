/*
 * Reads a name from newline-separated text: the first line starting with "DAA" loses that prefix,
 * is split on single spaces, and the pieces go to ParsedName by position.
 */
package com.cyvaren.mobile.sdk.parser;

import com.cyvaren.mobile.sdk.region.RegionSubset;
import com.cyvaren.mobile.sdk.region.RegionSubsetProvider;

public class AamvaNameParser implements RegionSubsetProvider {
	
	@Override
	public RegionSubset getRegionSubset(String source) {
		String[] lines = source.split("\n");
		String segment = extractNameSegment(lines);
		String[] fieldNameFormat = segment.split(" ");
		return new ParsedName(fieldNameFormat);
	}
	
	
	private String extractNameSegment(String[] lines) {
		for (String line : lines) {
			if (line.startsWith("DAA")) {
				return line.substring("DAA".length());
			}
		}
		// Text with no such line fails here instead of producing an empty name.
		throw new RuntimeException("Could not locate name field delimiter");
	}
	
	
}
