// Stand-in for the abc engine library's KTDX reader. The KTDX that the Vrs stand-in writes holds
// no fields, so the document comes back empty.
package com.cyvaren.android.abc.document;

public class Serializer {
	public Document deserialize(String ktdx) {
		return new Document();
	}
}
