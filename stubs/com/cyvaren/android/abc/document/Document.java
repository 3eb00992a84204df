// Stand-in for the abc engine library's document: the fields read from one page.
package com.cyvaren.android.abc.document;

import java.util.ArrayList;
import java.util.List;

public class Document {
	private final List<Field> fields = new ArrayList<>();

	public List<Field> getFields() {
		return fields;
	}

	public void dispose() {
		fields.clear();
	}
}
