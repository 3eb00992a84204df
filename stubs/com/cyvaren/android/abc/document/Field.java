// Stand-in for the abc engine library's document field: a label, its text, the confidence of the
// reading and where it lies on the image.
package com.cyvaren.android.abc.document;

import android.graphics.Rect;

public class Field {
	private final String label;
	private final String value;
	private final double confidence;
	private final Rect rectangle;

	public Field(String label, String value, double confidence, Rect rectangle) {
		this.label = label;
		this.value = value;
		this.confidence = confidence;
		this.rectangle = rectangle;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public double getConfidence() {
		return confidence;
	}

	public Rect getRectangle() {
		return rectangle;
	}
}
