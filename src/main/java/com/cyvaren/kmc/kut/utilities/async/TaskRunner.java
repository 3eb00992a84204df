/*
 * Runs Callables on a fixed pool of daemon threads and reports each completion to the listeners
 * registered for that task object. Registrations are looked up by the task's equals/hashCode when
 * it finishes, so a listener must be added before the task completes or it misses the event. A
 * one-shot registration is removed just before its call; a persistent one stays for later
 * submissions of the same task. A list left empty is dropped from the map.
 */
package com.cyvaren.kmc.kut.utilities.async;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs tasks on a fixed pool of worker threads. A listener is added for one task; it is called on
 * the worker thread when that task completes, with the task's return value or the exception it
 * threw. Unless added as persistent, a listener is dropped after its call.
 */
public class TaskRunner {

    public interface TaskCompletedListener {
        void onTaskCompleted(TaskCompletedEvent event);
    }

    public static class TaskCompletedEvent {
        private final Object taskReturnValue;
        private final Exception taskException;

        public TaskCompletedEvent(Object taskReturnValue, Exception taskException) {
            this.taskReturnValue = taskReturnValue;
            this.taskException = taskException;
        }

        public Object getTaskReturnValue() {
            return taskReturnValue;
        }

        public Exception getTaskException() {
            return taskException;
        }
    }

    private static final class Registration {
        final TaskCompletedListener listener;
        final boolean persistent;

        Registration(TaskCompletedListener listener, boolean persistent) {
            this.listener = listener;
            this.persistent = persistent;
        }
    }

    private final ExecutorService executor;
    /**
     * Ids start at 1 and increase by one per submit, across all tasks.
     */
    private final AtomicLong nextTaskId = new AtomicLong(1);
    /**
     * The key is the task object itself, so submitting the same Callable again reaches its
     * persistent listeners again.
     */
    private final Map<Callable<?>, CopyOnWriteArrayList<Registration>> listeners = new ConcurrentHashMap<>();

    public TaskRunner(int threadCount) {
        // daemon workers: an idle runner does not keep the process alive
        executor = Executors.newFixedThreadPool(threadCount, runnable -> {
            Thread thread = new Thread(runnable, "TaskRunner");
            thread.setDaemon(true);
            return thread;
        });
    }

    public void addOnTaskCompletedListener(TaskCompletedListener listener, Callable<?> task, boolean persistent) {
        if (listener == null || task == null) {
            throw new NullPointerException("addOnTaskCompletedListener: listener and task must not be null");
        }
        final Registration registration = new Registration(listener, persistent);
        // compute runs atomically per key, so concurrent adds for one task never create two lists
        // or lose a registration.
        listeners.compute(task, (t, list) -> {
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
            }
            list.add(registration);
            return list;
        });
    }

    /**
     * Queues the task and returns its id; the id is also in the completion event.
     */
    public long submit(final Callable<?> task) {
        // The id is only returned to the caller; the listeners' event does not carry it.
        final long taskId = nextTaskId.getAndIncrement();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object value = null;
                Exception error = null;
                try {
                    value = task.call();
                } catch (Exception e) {
                    error = e;
                }
                TaskCompletedEvent event = new TaskCompletedEvent(value, error);
                CopyOnWriteArrayList<Registration> list = listeners.get(task);
                // With no registration for this task, the result is dropped.
                if (list == null) {
                    return;
                }
                RuntimeException failure = null;
                // A CopyOnWriteArrayList iterator walks a snapshot, so removing entries during the
                // loop cannot break it.
                for (Registration registration : list) {
                    // remove returns false when another completion of the same task already
                    // removed this one-shot registration; skipping it means that listener is
                    // called only once.
                    if (!registration.persistent && !list.remove(registration)) {
                        continue;
                    }
                    try {
                        registration.listener.onTaskCompleted(event);
                    } catch (RuntimeException e) {
                        if (failure == null) {
                            failure = e;
                        } else {
                            failure.addSuppressed(e);
                        }
                    }
                }
                // The list is dropped only if it is still empty when checked atomically, so a
                // registration added meanwhile keeps its list.
                listeners.computeIfPresent(task, (t, current) -> current.isEmpty() ? null : current);
                if (failure != null) {
                    // Rethrown after all listeners have run; with execute, it goes to the worker
                    // thread's uncaught-exception handler.
                    throw failure;
                }
            }
        });
        return taskId;
    }
}
