/*
 * Turns the "DAA" line of newline-separated text into a name. A FieldLayout supplies a delimiter
 * and four field positions, getRegionSubset splits the segment into parts, and buildName reads
 * each position through partAt. Subclasses override buildName to combine the fields differently.
 */
package com.cyvaren.mobile.sdk.parser;

import com.cyvaren.mobile.sdk.license2.PersonName;
import com.cyvaren.mobile.sdk.region.RegionSubset;
import com.cyvaren.mobile.sdk.region.RegionSubsetProvider;

public class DelimitedNameParser implements RegionSubsetProvider {
	
	
	protected final String delimiter;
	protected final int firstIndex;
	protected final int secondIndex;
	protected final int thirdIndex;
	protected final int fourthIndex;
	
	/**
	 * Each getRegionSubset call sets this and partAt reads it, so buildName needs a prior split,
	 * and an instance handles one parse at a time.
	 */
	private String[] parts;
	
	public DelimitedNameParser(FieldLayout format) {
		this.delimiter = format.getDelimiter();
		this.firstIndex = format.getFirstIndex();
		this.secondIndex = format.getSecondIndex();
		this.thirdIndex = format.getThirdIndex();
		this.fourthIndex = format.getFourthIndex();
	}
	
	private String extractNameSegment(String[] lines) {
		for (String line : lines) {
			if (line.startsWith("DAA")) {
				return line.substring("DAA".length());
			}
		}
		throw new RuntimeException("Could not locate name field delimiter");
	}
	
	
	protected String partAt(int index) {
		// A position past the end gives an empty string: for "SMITH,JOHN" with positions 0, 1, 3
		// and 4, the result is SMITH, JOHN, "" and "".
		return parts.length <= index ? "" : parts[index].trim();
	}


	@Override
	public RegionSubset getRegionSubset(String source) {
		String[] lines = source.split("\n");
		String segment = extractNameSegment(lines);
		// split treats the delimiter as a regular expression and drops trailing empty fields.
		parts = segment.split(delimiter);
		return buildName();
	}
	
	protected RegionSubset buildName() {
		return new PersonName(partAt(firstIndex), partAt(secondIndex), partAt(thirdIndex), partAt(fourthIndex));
	}
	
	
	
}
