package com.cyvaren.mobile.sdk.support;

import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * Turns an image into the bytes that are sent to an extraction server.
 */
public interface Converter {
  byte[] convert (Image image);
}
