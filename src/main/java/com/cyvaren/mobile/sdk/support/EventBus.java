/*
 * Publish/subscribe contract: register or unregister receivers and post event objects.
 */
package com.cyvaren.mobile.sdk.support;

public interface EventBus {
  void register (Object receiver);
  void unregister (Object receiver);
  void post (Object object);
}
