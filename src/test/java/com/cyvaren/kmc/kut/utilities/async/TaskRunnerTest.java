/*
 * Tests TaskRunner's per-task completion listeners. Each test registers a listener for one
 * specific Callable, submits that Callable, and waits on a LinkedBlockingQueue that the listener
 * fills when the runner reports completion. The tests check that an event carries either the
 * return value or the thrown exception, with the other left null. They also check that a listener
 * which throws does not stop the next listener from being called.
 */
package com.cyvaren.kmc.kut.utilities.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    @Test
    public void runsTasksAndCallsTheirListenersWithResultOrFailure() throws Exception {
        TaskRunner runner = new TaskRunner(1);
        BlockingQueue<TaskRunner.TaskCompletedEvent> events = new LinkedBlockingQueue<>();
        Callable<String> task = () -> "done";
        Callable<String> failing = () -> {
            throw new IOException("server gone");
        };

        runner.addOnTaskCompletedListener(events::add, task, false);
        runner.submit(task);
        // poll gives up after five seconds and returns null, so a listener that is never called
        // fails on the next line instead of hanging the test.
        TaskRunner.TaskCompletedEvent event = events.poll(5, TimeUnit.SECONDS);
        assertEquals("done", event.getTaskReturnValue());
        assertNull(event.getTaskException());

        // the listener was added for one run only
        runner.submit(task);
        // The failing callable gets its own listener, passed true, before it is submitted; the
        // event polled next is its IOException.
        runner.addOnTaskCompletedListener(events::add, failing, true);
        runner.submit(failing);
        event = events.poll(5, TimeUnit.SECONDS);
        assertEquals("server gone", event.getTaskException().getMessage());
        assertNull(event.getTaskReturnValue());
        // The empty queue is what shows the second run of task went unreported.
        assertTrue(events.isEmpty());
    }

    @Test
    public void aListenerThatThrowsLeavesTheOtherListenersTheirCall() throws Exception {
        TaskRunner runner = new TaskRunner(1);
        BlockingQueue<TaskRunner.TaskCompletedEvent> events = new LinkedBlockingQueue<>();
        Callable<String> task = () -> "done";
        runner.addOnTaskCompletedListener(event -> {
            throw new IllegalStateException("listener failed");
        }, task, false);
        runner.addOnTaskCompletedListener(events::add, task, false);
        runner.submit(task);
        assertEquals("done", events.poll(5, TimeUnit.SECONDS).getTaskReturnValue());
    }
}
