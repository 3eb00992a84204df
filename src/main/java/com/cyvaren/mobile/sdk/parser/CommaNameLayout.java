/*
 * Describes a comma-separated name segment whose positions take fields 0, 1, 3 and 4, so field 2
 * is never read.
 */
package com.cyvaren.mobile.sdk.parser;

public class CommaNameLayout extends FieldLayout {
	public static final int firstIndex3 = 0;
	public static final int secondIndex3 = 1;
	public static final int thirdIndex3 = 3;
	public static final int fourthIndex3 = 4;
	public static final String delimiter3 = ",";
	
	public CommaNameLayout() {
		super(delimiter3, firstIndex3, secondIndex3, thirdIndex3, fourthIndex3);
	}
	
}
