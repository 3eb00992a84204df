/*
 * Runs queued SdkCallable calls one at a time on a dedicated thread. add() appends calls to a
 * blocking queue. start() creates the thread, empties the queue and makes a zero-permit semaphore.
 * The Runner loop takes each call, subscribes it with this runner, then blocks on the semaphore
 * until releaseCall() frees it, so the next call is not subscribed until the current one finishes
 * or is cancelled. currentCall is shared by the runner thread and callers of clear() and
 * finishCurrentCall(), guarded by this object's monitor, and stop() ends the loop by queueing a
 * sentinel whose callable is null.
 */
package com.valsaro.tmoid.sdk.impl.async;

import com.valsaro.tmoid.sdk.impl.dagger.Injection;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.Semaphore;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * This class consumes queued calls for consumption and subscribes to them.
 * <p>
 * The calls are de-queued "in-order", and they are subscribed to in a pseudo-synchronous fashion.
 */

@Singleton
public class AsyncCallRunner {

    static final boolean DEBUG = true;

    @Inject
    public AsyncCallRunner() {
        Injection.instance().getComponent().inject(this);
        queue = new LinkedBlockingDeque<QueuableCall>();
    }

    /**
     * Queue element type, which lets the NullQCall sentinel share the queue with real calls.
     */
    interface QueuableCall {
        SdkCallable asSdkCallable();
    }

    class QCall implements QueuableCall {
        SdkCallable call;

        public QCall(SdkCallable call) {
            this.call = call;
        }

        @Override
        public SdkCallable asSdkCallable() {
            return call;
        }
    }

    /**
     * Sentinel queued by stop(); its null callable makes doCall() return false, which ends the
     * runner loop.
     */
    enum NullQCall implements QueuableCall {
        INSTANCE;

        @Override
        public SdkCallable asSdkCallable() {
            return null;
        }
    }

    /**
     * Created with zero permits in start(), so releaseCall() must not run before start(). Each
     * release adds one permit, which the runner consumes after subscribing a call.
     */
    Semaphore semaphore;
    SdkCallable currentCall;

    BlockingQueue<QueuableCall> queue;

    /**
     * Drops every queued call and cancels the in-flight one. SdkCallable.cancel() releases the
     * semaphore, so the runner stops waiting and takes the next entry.
     */
    public void clear() {
        synchronized (this) {
            Timber.i("CLEAR QSIZE=%d", queue.size());
            queue.clear();
            if (currentCall != null) {
                currentCall.cancel();
            }
        }
    }

    public void add(SdkCallable call) {
        Timber.i("ADD_CALL(%s) QSIZE=%d", call.getClass().getSimpleName(), queue.size());
        queue.add(new QCall(call));
    }

    public void start() {
        Timber.i("START");
        Runner r = new Runner();
        runnerThread = new Thread(r);
        runnerThread.setName("AsyncCallRunner");
        // Any calls added before start() are discarded here.
        queue.clear();
        semaphore = new Semaphore(0);
        runnerThread.start();
        Timber.i("STARTED");
    }

    public void stop() {
        Timber.i("STOP QSIZE=%d", queue.size());
        clear();
        // Queued after clear() has emptied the queue, so the sentinel is normally the next entry
        // the runner takes, and the thread then exits.
        queue.add(NullQCall.INSTANCE);
        Timber.i("STOPPED ");
    }

    Thread runnerThread;

    /**
     * Called from subscriber
     */
    public void releaseCall() {
        Timber.i("RELEASING SEMAPHORE QSIZE=%d", queue.size());
        semaphore.release();
    }

    /**
     * Delivers a backend response to the call the runner is currently waiting on; that call's
     * finish() then releases the semaphore. The call is read under the lock but finished outside
     * it. With no current call, for example between calls or after stop, it only logs an error.
     */
    public void finishCurrentCall(RunnerResponse response) {
        SdkCallable localCall;
        synchronized (this) {
            localCall = currentCall;
        }
        if (localCall != null) {
            if (!localCall.isCancelled()) {
                Timber.i("FINISH CALL(%s)", localCall.getClass().getSimpleName());
                localCall.finish(response);
            } else {
                Timber.d("finish called on cancelled call %s", localCall.getClass().getSimpleName());
            }
        } else {
            Timber.e("huch? callback for non-existent call result=%s", response.isSuccess() ? "SUCCESS" : response.getError().toMsg());
        }
    }

    class Runner implements Runnable {
        boolean running;

        /**
         * @return true if loop should continue running
         */
        private boolean doCall() throws InterruptedException {
            Timber.i("TAKE CALL QSIZE=%d ...", queue.size());
            // Blocks until a call or the stop sentinel is available.
            QueuableCall next = queue.take();
            synchronized (AsyncCallRunner.this) {
                currentCall = next.asSdkCallable();
            }
            if (currentCall == null) {
                Timber.i("TOOK NULL, break loop");
                return false;
            }
            Timber.i("TOOK CALL(%s) QSIZE=%d", currentCall.getClass().getSimpleName(), queue.size());
            boolean subscribed = false;
            // The cancellation check and the subscribe share one lock with clear(), so clear()
            // cannot cancel the call between the check and the subscribe.
            synchronized (AsyncCallRunner.this) {
                if (!currentCall.isCancelled()) {
                    Timber.i("SUBSCRIBE CALL(%s)", currentCall.getClass().getSimpleName());
                    currentCall.subscribe(AsyncCallRunner.this);
                    subscribed = true;
                }
            }
            // A call that was cancelled before it was subscribed is skipped without waiting on the
            // semaphore.
            if (subscribed) {
                Timber.i("WAIT CALL(%s) QSIZE=%d ...", currentCall.getClass().getSimpleName(), queue.size());
                semaphore.acquire();
                Timber.i("CONTINUING");
            }
            // Cleared so that a later finishCurrentCall() or clear() does not reach a call that is
            // already done.
            synchronized (AsyncCallRunner.this) {
                currentCall = null;
            }
            return true;
        }

        @Override
        public void run() {
            Timber.i("RUN");
            running = true;
            // The loop ends when doCall() takes the sentinel or the thread is interrupted. An
            // interrupt during take() or acquire() is re-asserted, so the check at the top of the
            // next pass exits.
            while (running) {
                if (Thread.currentThread()
                        .isInterrupted()) {
                    break;
                }
                try {
                    running = doCall();
                } catch (InterruptedException e) {
                    Timber.w("Interrupted thread ");
                    Thread.currentThread()
                            .interrupt();
                }
            }
            Timber.i("runner thread exiting");
        }
    }
}
