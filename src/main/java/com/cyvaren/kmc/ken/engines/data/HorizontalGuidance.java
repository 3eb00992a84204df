package com.cyvaren.kmc.ken.engines.data;

/**
 * What the user should do so that the detected document fills the target frame.
 */
public enum HorizontalGuidance {
    HORIZONTAL_MOVE_OK,
    HORIZONTAL_MOVE_LEFT,
    HORIZONTAL_MOVE_RIGHT
}
