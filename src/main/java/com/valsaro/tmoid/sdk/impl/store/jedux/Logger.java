package com.valsaro.tmoid.sdk.impl.store.jedux;

import timber.log.Timber;

/**
 * Middleware that logs each action and the state it leads to.
 */
public class Logger<A, S> implements Store.Middleware<A, S> {

  private final String tag;

  public Logger(String tag) {
    this.tag = tag;
  }

  @Override
  public void dispatch(Store<A, S> store, A action, Store.NextDispatcher<A> next) {
    Timber.tag(tag).d("dispatch: %s", action);
    next.dispatch(action);
    Timber.tag(tag).v("state: %s", store.getState());
  }
}
