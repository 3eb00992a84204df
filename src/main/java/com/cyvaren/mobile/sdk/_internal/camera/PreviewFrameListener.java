/*
 * Delivers a preview frame wrapped in a PreviewFrame message object.
 */
package com.cyvaren.mobile.sdk._internal.camera;

import com.cyvaren.mobile.sdk.messages.PreviewFrame;

public interface PreviewFrameListener {
    void onPreviewFrame(PreviewFrame frame);
}
