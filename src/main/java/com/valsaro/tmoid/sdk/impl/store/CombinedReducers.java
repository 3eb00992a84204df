/*
 * Chains several reducers into one: reduce passes the action through each in list order, feeding
 * every reducer the state returned by the one before, and returns the last result.
 */
package com.valsaro.tmoid.sdk.impl.store;

import com.valsaro.tmoid.sdk.impl.store.jedux.Action;
import com.valsaro.tmoid.sdk.impl.store.jedux.Store;

import java.util.Arrays;
import java.util.List;

public class CombinedReducers<A extends Action, S extends State> implements Store.Reducer<A, S> {

    private final List<? extends Store.Reducer<A, S>> reducers;

    @SafeVarargs
    public static <A extends Action, S extends State> CombinedReducers<A, S> from(Store.Reducer<A, S>... reducers) {
        return new CombinedReducers<A, S>(Arrays.asList(reducers));
    }

    public CombinedReducers(List<? extends Store.Reducer<A, S>> reducers) {
        this.reducers = reducers;
    }

    @Override
    public S reduce(A action, S state) {
        S newState = state;
        // With an empty list the loop never runs and the incoming state comes back unchanged.
        for (Store.Reducer<A, S> reducer : reducers) {
            newState = reducer.reduce(action, newState);
        }
        return newState;
    }
}
