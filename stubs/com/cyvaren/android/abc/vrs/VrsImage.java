// Stand-in for the abc engine library's image wrapper: it only keeps the bitmap's size.
package com.cyvaren.android.abc.vrs;

import android.graphics.Bitmap;

public class VrsImage {
	int width;
	int height;

	public void fromBitmap(Bitmap bitmap) {
		width = bitmap.getWidth();
		height = bitmap.getHeight();
	}

	public void dispose() {
		width = 0;
		height = 0;
	}
}
