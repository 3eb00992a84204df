/*
 * Collects text in memory through a PrintWriter over a StringWriter. The print methods return this
 * so calls chain, and getString returns all text written so far.
 */
package com.valsaro.tmoid.helperlib.impl;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * A PrintWriter over a string, whose print calls chain.
 */
public class ChainedStringWriter {

    private final StringWriter stringWriter = new StringWriter();
    private final PrintWriter writer = new PrintWriter(stringWriter);

    public ChainedStringWriter print(Object value) {
        writer.print(value);
        return this;
    }

    public ChainedStringWriter print(boolean value) {
        writer.print(value);
        return this;
    }

    public ChainedStringWriter println(Object value) {
        writer.println(value);
        return this;
    }

    public PrintWriter getWriter() {
        return writer;
    }

    /**
     * Flushes before reading, so anything the PrintWriter still holds is in the returned string,
     * including text written through getWriter.
     */
    public String getString() {
        writer.flush();
        return stringWriter.toString();
    }
}
