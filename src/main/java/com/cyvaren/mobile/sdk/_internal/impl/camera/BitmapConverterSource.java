package com.cyvaren.mobile.sdk._internal.impl.camera;

import javax.inject.Inject;

/**
 * The converter that the capture module's factory hands to the module: the default one.
 */
public class BitmapConverterSource extends DefaultBitmapConverter {
    @Inject
    public BitmapConverterSource() {
    }
}
