package com.cyvaren.kmc.kut.utilities.async;

/**
 * The thread on which listeners are called: the main (UI) thread, or the worker that did the work.
 */
public enum ListenerCallbackThreadType {
    UI_THREAD,
    WORKER_THREAD
}
