package com.valsaro.tmoid.sdk.impl.store.jedux;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Store implements the basic Flux unidirectional pattern with middleware support.
 * A Store requires a {@link Reducer} function and an initial state.
 *
 * @param <A> The action type of the store.
 * @param <S> The {@code State} of the store.
 */
public class Store<A, S> {


  public interface NextDispatcher<A> {

    /**
     * Dispatch an action.
     *
     * @param action
     */
    void dispatch(A action);
  }

  /**
   * A middleware that never calls next stops the action: the reducer does not run and subscribers
   * are not notified.
   */
  public interface Middleware<A, S> {

    /**
     * Dispatch an action and provide a new one to {@code next} if
     * chaining is required.
     *
     * @param store
     * @param action
     * @param next
     */
    void dispatch(Store<A, S> store, A action, NextDispatcher<A> next);
  }

  public interface Reducer<A, S> {

    /**
     * Produces the new state for the given action and current state.
     *
     * @param action
     * @param state
     */
    S reduce(A action, S state);
  }

  /**
   * Dispatch chain; index 0 is always the entry point, and the last element always calls the
   * reducer.
   */
  private final List<NextDispatcher<A>> next;
  private final Reducer<A, S> reducer;
  /**
   * Terminal step: reduces the action, then notifies every subscriber synchronously on the
   * dispatching thread; its next argument is ignored.
   */
  private final Middleware<A, S> dispatcher = new Middleware<A, S>() {
    @Override
    public void dispatch(final Store<A, S> store, final A action, final NextDispatcher<A> next) {
        synchronized(this) {
            currentState = store.reducer.reduce(action, currentState);
        }
        for(int i = 0; i < subscribers.size(); ++i) {
            Subscriber subscriber = store.subscribers.get(i);
            // Null entries in the subscriber list are skipped instead of failing the notification
            // loop.
            if(subscriber != null) {
                subscriber.onStateChanged();
            }
        }
    }
  };
  private final List<Subscriber> subscribers;

  private S currentState;

  /**
   * Creates a new {@link Store} with the provided {@link Reducer} that will handle action dispatching.
   * An initial {@code State} is required.
   * This Store constructor accept {@link Middleware} that can transform the initial action in order
   * to process them.
   *
   * @param reducer
   * @param state
   * @param middlewares
   */
  public Store(final Reducer<A, S> reducer, final S state, final Middleware<A, S>... middlewares) {
    this.next = new ArrayList<>();
    this.reducer = reducer;
    this.currentState = state;
    this.subscribers = Collections.synchronizedList(new ArrayList<Subscriber>());

    // Seeded with the terminal step so the chain has an end even when no middleware is given.
    next.add(new NextDispatcher<A>() {
      @Override
      public void dispatch(final A action) {
        dispatcher.dispatch(Store.this, action, null);
      }
    });

    // Walking backwards and inserting at 0 keeps the given order: for [m1, m2] the chain runs m1,
    // m2, then the reducer.
    for (int i = middlewares.length - 1; i >= 0; i--) {
      final Middleware<A, S> mw = middlewares[i];
      // Captured before the insert, so n is the step this middleware forwards to.
      final NextDispatcher<A> n = next.get(0);
      next.add(0, new NextDispatcher<A>() {
        @Override
        public void dispatch(A action) {
          mw.dispatch(Store.this, action, n);
        }
      });
    }
  }

  /**
   * Dispatch an action.
   *
   * @param action
   * @return the state after the dispatch
   */
  public S dispatch(final A action) {
    // Holding the store lock across the whole chain serializes dispatches, and the state returned
    // is the one this dispatch produced.
    synchronized (this) {
      next.get(0).dispatch(action);
      return getState();
    }
  }

  /**
   * Returns current {@link Store} state.
   *
   * @return the current state
   */
  public S getState() {
    return currentState;
  }

  /**
   * Subscribe a {@link Subscriber} giving a {@link Subscription} of that {@code Subscriber}.
   *
   * @param subscriber
   * @return the subscription
   */
  public Subscription subscribe(Subscriber subscriber) {
    subscribers.add(subscriber);
    return Subscription.create(subscribers, subscriber);
  }

}
