package com.cyvaren.mobile.sdk.location;

/**
 * This interface is used to access image data.
 */
public interface ImageDataReader
{

    /**
     * Decodes the given byte array.
     * @param data the byte array to be decoded
     * @param start the starting position of data in the array
     * @param end the ending position of data in the array
     * @return the result code of the decoding
     */
    int decodeBytes(byte[] data, int start, int end);
}
