package com.dorrotro.android.client.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts an activity from a worker thread and blocks until the activity hands back its result.
 * The started intent carries a request id; the activity reports itself with setActivity (state
 * Started) and answers with setResult (state Completed). A timeout of 0 waits without limit;
 * resetTimeout restarts the wait (the user is still busy). A timed out request finishes its
 * activity and returns null.
 */
public class ActivityStarter {
    public enum State { New, Started, Completed }

    private static final String TAG = ActivityStarter.class.getSimpleName();
    private static final String EXTRA_ID = "com.dorrotro.android.client.utils.ActivityStarter.id";

    private static final Map<Long, Request> requests = new HashMap<Long, Request>();
    private static long nextId = 1;

    private static class Request {
        State state = State.New;
        Object incomingData;
        Object result;
        Activity activity;
        long deadline;
    }

    private static Request find(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_ID)) {
            return null;
        }
        return requests.get(intent.getLongExtra(EXTRA_ID, 0));
    }

    public static synchronized State getState(Intent intent) {
        Request request = find(intent);
        // A request that is gone (answered and collected) counts as completed.
        if (request == null) {
            return intent != null && intent.hasExtra(EXTRA_ID) ? State.Completed : State.New;
        }
        return request.state;
    }

    public static synchronized void setActivity(Activity activity, Intent intent) {
        Request request = find(intent);
        if (request != null && request.state != State.Completed) {
            request.activity = activity;
            request.state = State.Started;
        }
    }

    public static synchronized Object getIncomingData(Intent intent) {
        Request request = find(intent);
        return request == null ? null : request.incomingData;
    }

    public static synchronized void setResult(Intent intent, Object result) {
        Request request = find(intent);
        if (request != null && request.state != State.Completed) {
            request.result = result;
            request.state = State.Completed;
            request.activity = null;
            ActivityStarter.class.notifyAll();
        }
    }

    public static synchronized void resetTimeout(Intent intent) {
        Request request = find(intent);
        if (request != null && request.deadline != 0) {
            request.deadline = SystemClock.uptimeMillis() + timeoutOf(intent);
        }
    }

    private static long timeoutOf(Intent intent) {
        return intent.getIntExtra(EXTRA_ID + ".timeout", 0);
    }

    /**
     * Starts the activity and waits for its result. Must not be called on the main thread, which
     * the activity needs.
     */
    public static Object startActivityForResult(Context context, Intent intent, Object data, int timeoutMs) {
        Request request = new Request();
        request.incomingData = data;
        long id;
        synchronized (ActivityStarter.class) {
            id = nextId++;
            requests.put(id, request);
            if (timeoutMs > 0) {
                request.deadline = SystemClock.uptimeMillis() + timeoutMs;
            }
        }
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_ID + ".timeout", timeoutMs);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        synchronized (ActivityStarter.class) {
            try {
                while (request.state != State.Completed) {
                    long wait = 0;
                    if (request.deadline != 0) {
                        wait = request.deadline - SystemClock.uptimeMillis();
                        if (wait <= 0) {
                            Logger.w(TAG, "No result before the timeout");
                            if (request.activity != null) {
                                request.activity.finish();
                            }
                            request.state = State.Completed;
                            break;
                        }
                    }
                    ActivityStarter.class.wait(wait);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                request.state = State.Completed;
            }
            requests.remove(id);
            return request.result;
        }
    }
}
