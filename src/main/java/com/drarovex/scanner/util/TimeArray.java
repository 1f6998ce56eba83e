package com.drarovex.scanner.util;

/**
 * The times of the last frames, to tell the frame rate.
 */
public class TimeArray {
    private final long[] times = new long[10];
    private int count;

    public void newTime() {
        times[count++ % times.length] = System.currentTimeMillis();
    }
}
