package com.cyvaren.mobile.sdk.location;

/**
 * This interface is used to access image data.
 */
public interface ImageDataReader
{

    /**
     * Decodes the given byte array.
     * @param data the byte array to be decoded
     * @param width the width of the image the array holds
     * @param height the height of the image the array holds
     * @return the result code of the decoding
     */
    int decodeBytes(byte[] data, int width, int height);
}
