// Stand-in for the universal field parser, which fronts the native barcode_parser library
// (libbarcode_parser.so, not part of this project and not loadable under Robolectric). It matches
// no region, so barcodes of every region but the US (read in Java by UsParser) give no fields, and
// it locates no fields beyond those the document already holds.
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Field;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.pipeline.DocumentFieldSource;
import com.cyvaren.mobile.sdk.pipeline.FieldLookup;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UniversalParser implements FieldLookup, DocumentFieldSource {

	@Inject
	public UniversalParser() {
	}

	@Override
	public boolean isMatch(String region, String pattern) {
		return false;
	}

	@Override
	public List<DataField> lookupFields(String region, String pattern, String fieldName, String fieldValue) {
		return null;
	}

	@Override
	public ArrayList<Field> extractDocumentFields(String profile, String category, Document document) {
		return new ArrayList<>(document.getFields());
	}
}
