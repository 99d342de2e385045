package com.qihoo.pushsdk.message;

/** One payload of a push frame: message id, the app it is for, and its body. */
public class PushPayload {
    private final long id;
    private final int appId;
    private final byte[] body;

    public PushPayload(long id, int appId, byte[] body) {
        this.id = id;
        this.appId = appId;
        this.body = body;
    }

    public long getId() {
        return id;
    }

    public int getAppId() {
        return appId;
    }

    public byte[] getBody() {
        // The array itself is returned, so a caller's changes show here too.
        return body;
    }
}
