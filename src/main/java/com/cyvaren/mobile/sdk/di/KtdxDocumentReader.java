/*
 * Turns a captured Image into a parsed Document. The injected ImageProcessor2 converts the image
 * to a bitmap, which is loaded into a VrsImage and rendered by Vrs into an XML string together
 * with the image's metadata. Serializer then deserializes that string; an empty string yields null
 * instead of a Document.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.android.abc.document.Document;
import com.cyvaren.android.abc.document.Serializer;
import com.cyvaren.android.abc.vrs.Vrs;
import com.cyvaren.android.abc.vrs.VrsImage;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk.pipeline.DocumentFactory;
import com.cyvaren.mobile.sdk.support.ImageProcessor2;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class KtdxDocumentReader implements DocumentFactory {
    private final ImageProcessor2 imageConverter;

    @Inject
    public KtdxDocumentReader(ImageProcessor2 imageConverter) {
        this.imageConverter = imageConverter;
    }

    @Override
    public Document toDocument(Image image) {
        Document result = null;
        Vrs vrs = new Vrs();
        VrsImage vli = new VrsImage();
        Serializer serializer = new Serializer();

        ImageProcessor2.ProcessResult conversion = this.imageConverter.process(image);
        try {
            String metadata = image.getImageMetaData();

            vli.fromBitmap(conversion.getBitmap());
            String ktxd = vrs.getKtdxXML(vli, metadata);
            vli.dispose();

            if (!StringUtils.isEmpty(ktxd)) {
                result = serializer.deserialize(ktxd);
            }

        } finally {
            // The conversion result is released in finally, so this happens even when reading or
            // deserialization throws.
            conversion.release();
        }
        return result;
    }
}
