// Stand-in for the on-device OCR step (the abc engine library reads the text of each located zone
// into the document; no served package does that). It reads nothing: the document keeps the fields
// it has.
package com.cyvaren.mobile.sdk.di;

import android.graphics.Bitmap;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.mobile.sdk.pipeline.DocumentImageRenderer;

import javax.inject.Inject;

public class ExtractorSettings implements DocumentImageRenderer {

	@Inject
	public ExtractorSettings() {
	}

	@Override
	public void renderImage(String profile, String category, Document document, Bitmap bitmap) {
	}
}
