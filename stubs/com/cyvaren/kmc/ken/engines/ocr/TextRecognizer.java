// Stand-in for the kmc OCR engine's recognizer (native; no served package reads document text).
// It recognizes no text.
package com.cyvaren.kmc.ken.engines.ocr;

import android.graphics.Bitmap;

public class TextRecognizer {

	public String recognize(Bitmap bitmap) {
		return "";
	}
}
