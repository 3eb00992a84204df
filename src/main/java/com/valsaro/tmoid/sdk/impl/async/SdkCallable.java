/*
 * Base for one backend SDK call that AsyncCallRunner executes. subscribe() records the runner and
 * subscribes the consumer given to setConsumer() to an Observable. On the Android main thread,
 * that Observable installs a finish listener and then calls the subclass's run(), which starts the
 * backend work. finish() later pushes the response through that listener to the consumer and
 * releases the runner's semaphore. cancel() disposes the subscription, marks the call cancelled
 * and also releases the runner, so the runner does not wait for a finish that would be ignored.
 */
package com.valsaro.tmoid.sdk.impl.async;

import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AsyncCall;

import dagger.internal.Preconditions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import timber.log.Timber;

/**
 * This class represents the SDK specific version of the API wrappers.
 *
 * @param <T> the type of the result of the API call
 */

public abstract class SdkCallable<T> implements AsyncCall, Runnable {

    private boolean isCancelled;
    private Disposable disposable;
    private FinishListener finishListener;
    /**
     * Set only by subscribe(); while it is null, release() does nothing.
     */
    private AsyncCallRunner asyncCallRunner;
    private Consumer<RunnerResponse<T>> consumer;


    /**
     * Releases semaphore
     */
    private void release() {
        if (asyncCallRunner != null) {
            asyncCallRunner.releaseCall();
        }
    }

    /**
     * Must be set before subscribe(), which rejects a null consumer.
     */
    public void setConsumer(Consumer<RunnerResponse<T>> consumer) {
        this.consumer = consumer;
    }

    /**
     * Once cancelled, finish() no longer notifies the consumer.
     */
    @Override
    public void cancel() {
        Timber.i("CANCEL CALL(" + getClass().getSimpleName() + ")");
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        isCancelled = true;
        release();
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    /**
     * This method will be called when backend SDK finishes it's logic and provides the result.
     */
    public void finish(RunnerResponse<T> response) {
        // A cancelled call neither notifies the consumer nor releases the runner here, because
        // cancel() has already released it.
        if (!isCancelled()) {
            if (finishListener != null) {
                finishListener.onFinish(response);
            }
            release();
        } else {
            Timber.e("hmm, finish called on cancelled call %s" + getClass().getSimpleName());
        }
    }

    Observable<RunnerResponse<T>> createRunnerResponseObservable() {
        return Observable.create(new ObservableOnSubscribe<RunnerResponse<T>>() {
            @Override
            public void subscribe(final ObservableEmitter<RunnerResponse<T>> emitter) throws Exception {
                // Installed only when the Observable is subscribed. A finish() before that reaches
                // no listener but still releases the runner.
                finishListener = new FinishListener() {
                    @Override
                    public void onFinish(RunnerResponse response) {
                        emitter.onNext(response);
                        emitter.onComplete();
                    }
                };
                // Disposing the subscription drops the listener, so a later finish() emits
                // nothing.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() throws Exception {
                        finishListener = null;
                    }
                });
                // run() starts only after the listener exists, so a finish() made synchronously
                // inside run() still reaches the emitter.
                run();
            }
        });
    }

    public void subscribe(AsyncCallRunner asyncCallRunner) {
        Preconditions.checkNotNull(consumer);
        this.asyncCallRunner = asyncCallRunner;
        // Both subscription and observation happen on the main thread. Any error from the
        // Observable, including one thrown by run(), is turned into an error RunnerResponse, so
        // the consumer receives it as a value rather than as an onError signal.
        disposable = createRunnerResponseObservable()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, RunnerResponse<T>>() {
                    @Override
                    public RunnerResponse<T> apply(Throwable throwable) throws Exception {
                        return RunnerResponse.error(new AgentException(throwable));
                    }
                })
                .subscribe(consumer);
    }

    /**
     * Method used by the runner. It calls the backend API
     */
    @Override
    public abstract void run();

    interface FinishListener {
        void onFinish(RunnerResponse response);
    }
}
