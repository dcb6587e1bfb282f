/*
 * Keeps a pushback input stream and an output stream together; both fields are public, mutable and
 * stay null until assigned.
 */
package io.streams;

import java.io.OutputStream;
import java.io.PushbackInputStream;

public final class StreamPair {

    public PushbackInputStream input = null;
    public OutputStream output = null;


    public StreamPair() {
    }


    public StreamPair(PushbackInputStream input,
                      OutputStream output) {
        this.input = input;
        this.output = output;
    }

}
