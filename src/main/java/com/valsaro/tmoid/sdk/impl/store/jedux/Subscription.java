package com.valsaro.tmoid.sdk.impl.store.jedux;

import java.util.List;

/**
 * A subscriber's place in the store's list; {@link #unsubscribe()} takes it out.
 */
public final class Subscription {

  private final List<Subscriber> subscribers;
  private final Subscriber subscriber;

  private Subscription(List<Subscriber> subscribers, Subscriber subscriber) {
    this.subscribers = subscribers;
    this.subscriber = subscriber;
  }

  public static Subscription create(List<Subscriber> subscribers, Subscriber subscriber) {
    return new Subscription(subscribers, subscriber);
  }

  public void unsubscribe() {
    subscribers.remove(subscriber);
  }
}
