package com.cyvaren.mobile.sdk._internal.impl.camera;

import javax.inject.Inject;

/**
 * The chooser that the capture module's factory hands to the module: the default one.
 */
public class PreviewSizeSource extends DefaultPreviewSizeChooser {
    @Inject
    public PreviewSizeSource() {
    }
}
