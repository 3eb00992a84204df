package com.cyvaren.kmc.ken.engines.data;

/**
 * What the user should do so that the detected document fills the target frame.
 */
public enum ZoomGuidance {
    ZOOM_OK,
    ZOOM_IN,
    ZOOM_OUT
}
