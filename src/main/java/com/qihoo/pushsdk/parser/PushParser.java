package com.qihoo.pushsdk.parser;

import java.nio.ByteBuffer;
import java.util.List;

/** Turns bytes read from the push connection into the PushMessages they complete. */
public interface PushParser {
    /**
     * A frame split across reads yields its message only from the call that completes it.
     */
    List parse(ByteBuffer input, int len);

    void reset();
}
