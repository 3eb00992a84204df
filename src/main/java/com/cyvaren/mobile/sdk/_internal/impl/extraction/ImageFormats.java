package com.cyvaren.mobile.sdk._internal.impl.extraction;

/**
 * Tells an image's MIME type from the first byte of its encoded data.
 */
public final class ImageFormats {
    private ImageFormats() {
    }

    public static String getMimeType(byte firstByte) {
        switch (firstByte) {
            case (byte) 0xFF:
                return "image/jpeg";
            case (byte) 0x89:
                return "image/png";
            case 0x49:
            case 0x4D:
                return "image/tiff";
            default:
                return "application/octet-stream";
        }
    }
}
