/*
 * Describes a comma-separated name segment read in field order, with positions one to four taking
 * fields 0 to 3.
 */
package com.cyvaren.mobile.sdk.parser;

public class CommaDefaultLayout extends FieldLayout {
	private static final int firstIndex5 = 0;
	private static final int secondIndex5 = 1;
	private static final int thirdIndex5 = 2;
	private static final int fourthIndex5 = 3;
	private static final String delimiter5 = ",";
	
	public CommaDefaultLayout() {
		super(delimiter5, firstIndex5, secondIndex5, thirdIndex5, fourthIndex5);
	}
	
}
