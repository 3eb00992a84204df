package com.valsaro.tmoid.sdk.impl.async;

import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * A task that runs off the main thread and hands back its result as a RunnerResponse.
 *
 * @param <T> the type of the result
 */
public abstract class RunnerCallable<T> implements Callable<RunnerResponse<T>> {

    @Override
    public abstract RunnerResponse<T> call();

    public Observable<RunnerResponse<T>> createRunnerResponseObservable() {
        return Observable.fromCallable(this);
    }
}
