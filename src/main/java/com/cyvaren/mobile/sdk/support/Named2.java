package com.cyvaren.mobile.sdk.support;

/**
 * This interface describes functionality of something that can be identified by name.
 */
public interface Named2 {
  /**
   * Name of {@code Named} object.
   *
   * @return name of {@code this} object.
   */
  String getName();
}
