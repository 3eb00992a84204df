// Stand-in for the abc engine library's classification result (class id and confidence).
package com.cyvaren.android.abc.image_classification;

public class ResultPair {
	public String classID;
	public float confidence;
}
