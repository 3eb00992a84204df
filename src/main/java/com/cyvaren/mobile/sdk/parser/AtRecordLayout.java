/*
 * Describes a name segment split on "@", whose first, second, third and fourth positions take
 * fields 1, 2, 0 and 3.
 */
package com.cyvaren.mobile.sdk.parser;

public class AtRecordLayout extends FieldLayout {
	public static final int firstIndex4 = 1;
	public static final int secondIndex4 = 2;
	public static final int thirdIndex4 = 0;
	public static final int fourthIndex4 = 3;
	public static final String delimiter4 = "@";
	
	public AtRecordLayout() {
		super(delimiter4, firstIndex4, secondIndex4, thirdIndex4, fourthIndex4);
	}
	
}
