package com.privera.android.horque;

import android.os.Bundle;

/**
 * A consumer of the engine's MRB messages. The Bundle holds "what" and the arguments "arg0",
 * "arg1"... in the types they were sent with. Returns true when the message was handled.
 */
public interface MRBInterface
{
    /**
     * Returning true keeps later consumers from seeing this message.
     */
    boolean RespondToMessage(Bundle message);
}
