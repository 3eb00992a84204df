// Stand-in for the kmc native page detector (no served package finds a document's corners). It
// finds no document: detect answers null, which callers take as "nothing detected".
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;

import javax.inject.Inject;

public class DocumentDetector implements IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> {

	@Inject
	public DocumentDetector() {
	}

	@Override
	public DocumentDetectionResult detect(DocumentDetectionSettings settings, Bitmap bitmap) {
		return null;
	}

	@Override
	public DocumentDetectionResult detect(DocumentDetectionSettings settings, byte[] data, int width, int height) {
		return null;
	}

	@Override
	public void destroy() {
	}
}
