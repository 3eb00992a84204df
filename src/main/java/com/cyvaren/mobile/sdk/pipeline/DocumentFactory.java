/*
 * Builds a Document from a processed Image.
 */
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.kmc.ken.engines.data.Image;

public interface DocumentFactory {

    Document toDocument(Image image);
}
