package com.cyvaren.kmc.ken.engines.data;

/**
 * What the user should do so that the detected document fills the target frame.
 */
public enum TurnGuidance {
    TURN_OK,
    TURN_LEFT,
    TURN_RIGHT
}
