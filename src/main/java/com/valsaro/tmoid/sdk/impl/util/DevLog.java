/*
 * Sets up process-wide logging once: init() assigns the static tag and plants a CustomTree in
 * Timber. getLogPreface builds a caller label from the stack, padded to a fixed width.
 */
package com.valsaro.tmoid.sdk.impl.util;

import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class DevLog {
    private static final String SPACE_STR = "                                                                                  ";
    private static final int PREFACE_LENGTH = 50;
    /**
     * Static, so it is shared by all instances. init() treats a non-null tag as meaning logging is
     * already set up.
     */
    private static String tag;


    @Inject
    public DevLog() {

    }

    static void setTag() {
        tag = "TmoSdk";
    }

    public void init() {
        if (tag == null) {
            // setTag is package-visible, so calling it before init() makes init() skip planting
            // the tree.
            setTag();
            Timber.plant(new CustomTree());
        }
    }

    private String getLogPreface() {
        String logPreface;
        // This is a frame index into the current stack. When the stack is shallower, only the tag
        // is used.
        int level = 9;
        StackTraceElement[] stackElement = Thread.currentThread().getStackTrace();
        if (level < stackElement.length) {
            String className = stackElement[level].getClassName();
            int index = className.lastIndexOf('.');
            if (index != -1) {
                className = className.substring(index + 1);
            }
            logPreface = String.format(Locale.US, "%s: %s.%s:%d", tag, className, stackElement[level].getMethodName(),
                    stackElement[level].getLineNumber());
        } else {
            logPreface = String.format(Locale.US, "%s: ", tag);
        }

        // Try to fill a 50 character string with the preface
        if (logPreface.length() < PREFACE_LENGTH) {
            // Pads the preface with spaces up to PREFACE_LENGTH. For example, a 38-character
            // preface gains 12 spaces, while one of 50 or more characters is kept as is.
            logPreface += SPACE_STR.substring(0, PREFACE_LENGTH - logPreface.length());
        }
        return logPreface;
    }

    /**
     * Its log override has an empty body, so messages Timber sends to this tree produce no output.
     */
    private class CustomTree extends Timber.DebugTree {
        @Override
        protected void log(int priority, String triggerTag, String message, Throwable t) {
        }
    }
}
