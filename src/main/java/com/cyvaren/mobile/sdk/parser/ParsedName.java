package com.cyvaren.mobile.sdk.parser;

import com.cyvaren.mobile.sdk.region.RegionSubset;

class ParsedName implements RegionSubset {
	private final String[] parts;
	
	ParsedName(String[] fieldNameFormat) {
		this.parts = fieldNameFormat;
	}
	
	@Override
	public String getFirstName() {
		return parts[0].trim();
	}
	
	@Override
	public String getMiddleName() {
		return parts.length > 2 ? parts[1].trim() : "";
	}
	
	@Override
	public String getLastName() {
		// With two parts, parts[1] is the last name and the middle name is empty; a single part throws
		// ArrayIndexOutOfBoundsException.
		return parts.length > 2 ? parts[2].trim() : parts[1].trim();
	}
	
	@Override
	public String getSuffix() {
		return parts.length > 3 ? parts[3].trim() : "";
	}
}
