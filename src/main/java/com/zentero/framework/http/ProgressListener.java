package com.zentero.framework.http;

/** Told how many bytes of a request body are written so far, out of the total. */
public interface ProgressListener {
    /**
     * Both counts are int, so they cannot describe a body above Integer.MAX_VALUE bytes.
     */
    void sendRequestProgressMessage(int done, int total);
}
