package com.cyvaren.kmc.ken.engines.gpu;

/**
 * Clockwise rotation of the camera image on the render surface.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
