package com.cyvaren.kmc.ken.engines.data;

/**
 * What the user should do so that the detected document fills the target frame.
 */
public enum VerticalGuidance {
    VERTICAL_MOVE_OK,
    VERTICAL_MOVE_UP,
    VERTICAL_MOVE_DOWN
}
