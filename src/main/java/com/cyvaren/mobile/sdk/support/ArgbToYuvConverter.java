package com.cyvaren.mobile.sdk.support;

/**
 * Turns ARGB pixels (one int each, row by row) into YUV bytes; the layout is the implementation's.
 */
public interface ArgbToYuvConverter {
  byte[] convert (int[] pixels, int width, int height);
}
