/*
 * Keeps a wrapped detector on one worker thread, so every detect call and the final destroy run
 * there in submission order, never overlapping. Each public method submits a task and blocks the
 * caller until it finishes, returning its result directly. Failures on the worker come back to the
 * caller as unchecked exceptions, and destroy then shuts the executor down and waits for it to
 * empty.
 */
package com.cyvaren.mobile.sdk.guidance;

import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.kmc.ken.engines.data.DetectionResult;
import com.cyvaren.kmc.ken.engines.data.DetectionSettings;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Wraps a detector so that all calls to it run one at a time on a single
 * background thread.
 */
class SingleThreadDocumentDetector implements IDocumentDetector<DetectionSettings, DetectionResult> {

    private final IDocumentDetector<DetectionSettings, DetectionResult> _detector;
    /**
     * Owned by this wrapper; after destroy shuts it down, any further submission is rejected by
     * the executor with RejectedExecutionException.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public SingleThreadDocumentDetector(IDocumentDetector<DetectionSettings, DetectionResult> detector) {
        _detector = detector;
    }

    @Override
    public DetectionResult detect(final DetectionSettings settings, final Bitmap bitmap) {
        // The parameters are final so the anonymous task can capture them for use on the worker
        // thread.
        return call(new Callable<DetectionResult>() {
            @Override
            public DetectionResult call() throws Exception {
                return detectFromBitmap();
            }

            public DetectionResult detectFromBitmap() {
                return _detector.detect(settings, bitmap);
            }
        });
    }

    @Override
    public DetectionResult detect(final DetectionSettings settings, final byte[] data, final int width, final int height) {
        return call(new Callable<DetectionResult>() {
            @Override
            public DetectionResult call() throws Exception {
                return detectFromBytes();
            }

            public DetectionResult detectFromBytes() {
                return _detector.detect(settings, data, width, height);
            }
        });
    }

    @Override
    public void destroy() {
        // The detector's own destroy runs on the worker like any other call, after tasks already
        // queued ahead of it.
        call(new Callable<Void>() {
            @Override
            public Void call() {
                _detector.destroy();
                return null;
            }
        });

        // Wait for all outstanding tasks to complete before returning.
        executor.shutdown();
        try {
            // Blocks for up to one day; an interrupt while waiting becomes a RuntimeException.
            executor.awaitTermination(1, TimeUnit.DAYS);
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted");
        }
    }

    private <T> T call(Callable<T> action) {
        T result = null;
        try {
            // get() makes the call synchronous, so the caller thread waits while the worker runs
            // the action.
            result = executor.submit(action).get();
        } catch (ExecutionException e) {
            // A RuntimeException or Error from the task is rethrown as is; a checked exception, or
            // a null cause, becomes a generic RuntimeException.
            Throwable cause = e.getCause();
            throwIfUnchecked(cause);
            throw new RuntimeException("Unexpected exception");
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted");
        }

        return result;
    }

    private static void throwIfUnchecked(Throwable t) {
        throwIfInstanceOf(t, RuntimeException.class);
        throwIfInstanceOf(t, Error.class);
    }

    /**
     * Declaring throws T lets the caller rethrow the cast exception with its own type.
     */
    private static <T extends Throwable> void throwIfInstanceOf(Throwable t, Class<T> exType) throws T {
        if (exType.isInstance(t)) {
            throw exType.cast(t);
        }
    }

}
