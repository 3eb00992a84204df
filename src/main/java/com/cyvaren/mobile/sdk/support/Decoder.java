package com.cyvaren.mobile.sdk.support;

/**
 * This interface describes functionality of the decoder.
 */
public interface Decoder {
  /**
   * Checks if {@code source} is encoded or not.
   *
   * @param source is string to check.
   * @return True if {@code source} is encoded.
   */
  boolean isEncoded(String source);

  /**
   * Decodes {@code source}.
   *
   * @param source is string to decode.
   * @return Decoded string.
   */
  String decode(String source);
}
