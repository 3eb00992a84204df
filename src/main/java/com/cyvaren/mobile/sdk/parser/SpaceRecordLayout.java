package com.cyvaren.mobile.sdk.parser;

/**
 * Space-separated parts read in the order 0, 1, 2, 3.
 */
public class SpaceRecordLayout extends FieldLayout {
	private static final int firstIndex6 = 0;
	private static final int secondIndex6 = 1;
	private static final int thirdIndex6 = 2;
	private static final int fourthIndex6 = 3;
	private static final String delimiter6 = " ";
	
	public SpaceRecordLayout() {
		super(delimiter6, firstIndex6, secondIndex6, thirdIndex6, fourthIndex6);
	}
}
