package com.valsaro.tmoid.sdk.impl.store.jedux;

/**
 * Told after each dispatch that the store's state may have changed.
 */
public interface Subscriber {
  void onStateChanged();
}
