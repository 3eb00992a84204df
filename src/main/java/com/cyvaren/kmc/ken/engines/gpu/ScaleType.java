package com.cyvaren.kmc.ken.engines.gpu;

/**
 * How the camera image fills the render surface: cropped to fill it, or whole inside it.
 */
public enum ScaleType {
    CENTER_CROP, CENTER_INSIDE
}
