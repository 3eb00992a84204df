/*
 * Renders a document's image into a given Bitmap for a profile and category.
 */
package com.cyvaren.mobile.sdk.pipeline;

import android.graphics.Bitmap;

import com.cyvaren.android.abc.document.Document;

public interface DocumentImageRenderer {

    void renderImage(String profile, String category, Document document, Bitmap bitmap);
}
