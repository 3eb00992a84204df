package com.cyvaren.mobile.sdk._internal.impl.camera;

import javax.inject.Inject;

/**
 * The decoder that the capture module's factory hands to the module: the default one.
 */
public class ImageDecoderSource extends DefaultImageDecoder {
    @Inject
    public ImageDecoderSource() {
    }
}
