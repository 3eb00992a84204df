package com.cyvaren.kmc.ken.engines.data;

/**
 * What the user should do so that the detected document fills the target frame.
 */
public enum OrientationGuidance {
    ORIENTATION_OK,
    ORIENTATION_ROTATE
}
