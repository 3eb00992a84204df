/*
 * Describes a comma-separated segment whose positions take fields 1, 2, 0 and 3; SpaceNameParser
 * accepts only this layout.
 */
package com.cyvaren.mobile.sdk.parser;

public class CommaRecordLayout extends FieldLayout {
	public static final int firstIndex2 = 1;
	public static final int secondIndex2 = 2;
	public static final int thirdIndex2 = 0;
	public static final int fourthIndex2 = 3;
	
	public static final String delimiter2 = ",";
	
	public CommaRecordLayout() {
		super(delimiter2, firstIndex2, secondIndex2, thirdIndex2, fourthIndex2);
	}
}
