/*
 * Holds one decoded push frame: version and opCode fixed at construction, with properties and
 * payloads added one by one afterwards.
 */
package com.qihoo.pushsdk.message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One push frame: its version and opCode, its "key:value" properties and its payloads. */
public class PushMessage {
    private final short version;
    private final short opCode;
    /**
     * A key added twice keeps its last value; getProperty gives null for a key never added.
     */
    private final Map<String, String> properties = new HashMap<String, String>();
    private final List<PushPayload> payloads = new ArrayList<PushPayload>();

    public PushMessage(short version, short opCode) {
        this.version = version;
        this.opCode = opCode;
    }

    public short getVersion() {
        return version;
    }

    public short getOpCode() {
        return opCode;
    }

    public void addProperty(String key, String value) {
        properties.put(key, value);
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public void addPayload(PushPayload payload) {
        payloads.add(payload);
    }

    public List<PushPayload> getPayloads() {
        // Returns the list itself, not a copy, so callers see later additions and can change it.
        return payloads;
    }
}
