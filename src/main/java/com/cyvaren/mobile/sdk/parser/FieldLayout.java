/*
 * Holds the delimiter and four field indices that DelimitedNameParser copies to decide how a name
 * segment is split and which piece fills each name position.
 */
package com.cyvaren.mobile.sdk.parser;

public class FieldLayout {
	
	private final String delimiter;
	private final int firstIndex;
	private final int secondIndex;
	private final int thirdIndex;
	private final int fourthIndex;
	
	/**
	 * It is protected, so only subclasses or this package create layouts, and the values are
	 * stored without checks.
	 */
	protected FieldLayout(String delimiter, int firstIndex, int secondIndex, int thirdIndex, int fourthIndex) {
		this.delimiter = delimiter;
		this.firstIndex = firstIndex;
		this.secondIndex = secondIndex;
		this.thirdIndex = thirdIndex;
		this.fourthIndex = fourthIndex;
	}
	
	public String getDelimiter() {
		return delimiter;
	}
	
	public int getFirstIndex() {
		return firstIndex;
	}
	
	public int getSecondIndex() {
		return secondIndex;
	}
	
	public int getThirdIndex() {
		return thirdIndex;
	}
	
	public int getFourthIndex() {
		return fourthIndex;
	}
	
	
}
