package com.valsaro.tmoid.sdk.impl.async;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * This class is used as a simple in-out adapter for subscriptions for {@link RunnerResponse}
 */

public class ConsumerCallback<T> implements Consumer<T> {
    private T response;

    @Override
    public void accept(@NonNull T response) throws Exception {
        this.response = response;
    }

    public T getResponse() {
        return response;
    }
}
