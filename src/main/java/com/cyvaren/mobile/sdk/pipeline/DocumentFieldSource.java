/*
 * Extracts a list of document fields for a profile and category pair.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Field;

import java.util.ArrayList;

public interface DocumentFieldSource {

    ArrayList<Field> extractDocumentFields(String profile, String category, Document document);
}
