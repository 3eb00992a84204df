package com.cyvaren.kmc.ken.engines.gpu;

/**
 * Texture coordinates of a full quad (triangle strip: bottom left, bottom right, top left, top
 * right) for each rotation of the image.
 */
public final class TextureRotationUtil {
    public static final float[] TEXTURE_NO_ROTATION = {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    public static final float[] TEXTURE_ROTATED_90 = {1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f};
    public static final float[] TEXTURE_ROTATED_180 = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f};
    public static final float[] TEXTURE_ROTATED_270 = {0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};

    private TextureRotationUtil() {
    }

    /** The coordinates for rotation, mirrored horizontally and/or vertically as asked. */
    public static float[] getRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] rotated;
        switch (rotation) {
            case ROTATION_90: rotated = TEXTURE_ROTATED_90; break;
            case ROTATION_180: rotated = TEXTURE_ROTATED_180; break;
            case ROTATION_270: rotated = TEXTURE_ROTATED_270; break;
            default: rotated = TEXTURE_NO_ROTATION; break;
        }
        rotated = rotated.clone();
        for (int i = 0; i < rotated.length; i += 2) {
            if (flipHorizontal) {
                rotated[i] = 1.0f - rotated[i];
            }
            if (flipVertical) {
                rotated[i + 1] = 1.0f - rotated[i + 1];
            }
        }
        return rotated;
    }
}
