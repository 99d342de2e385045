/*
 * Collects messages from any thread into one queue and hands them over on the UI thread in
 * batches. send packs a method name, a context value and typed arguments into a Bundle and posts
 * this Runnable only when no pass is already pending. deliver empties the queue under the lock and
 * offers each message to the activity's consumers in order. flush forces a pass, and a final flush
 * makes every later send drop its message.
 */
package com.privera.android.horque;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Queues the messages sent through HorqueActivity.SendMessage (from the engine's thread or from
 * Java) and hands them on the UI thread, as Bundles {"what", "arg0".."argN"}, to the consumers
 * registered with RegisterForMRBMessages; the first consumer that handles a message ends it.
 */
class MessageHandler implements Runnable
{
    private final HorqueActivity mActivity;
    /**
     * Bound to the main looper, so run always executes on the UI thread whichever thread called
     * send or flush.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<Bundle> mQueue = new ArrayList<Bundle>();
    /**
     * True from the first send until deliver takes the queue, so a burst of sends costs one post:
     * three sends before the UI thread gets to run yield one run that delivers all three.
     */
    private boolean mPosted = false;
    /**
     * Once set it is never cleared; like mPosted it is read and written only while holding mQueue.
     */
    private boolean mFinished = false;

    MessageHandler(HorqueActivity activity)
    {
        mActivity = activity;
    }

    void send(String method, long context, Object[] args)
    {
        Bundle message = new Bundle();

        message.putString("what", method);
        message.putLong("context", context);

        // A null args array gives a message with only "what" and "context".
        for (int i = 0; args != null && i < args.length; i++)
        {
            String key = "arg" + i;
            Object arg = args[i];

            if (arg instanceof Integer)
            {
                message.putInt(key, (Integer) arg);
            }
            else if (arg instanceof Long)
            {
                message.putLong(key, (Long) arg);
            }
            else if (arg instanceof Boolean)
            {
                message.putBoolean(key, (Boolean) arg);
            }
            else if (arg instanceof Float)
            {
                message.putFloat(key, (Float) arg);
            }
            else if (arg instanceof Double)
            {
                message.putDouble(key, (Double) arg);
            }
            else if (arg instanceof String[])
            {
                message.putStringArray(key, (String[]) arg);
            }
            else
            {
                // Any other type, String included, is stored as its toString text; a null argument
                // stores a null string under its key, so the argument's index is still present.
                message.putString(key, arg != null ? arg.toString() : null);
            }
        }

        synchronized (mQueue)
        {
            // After a final flush, new messages are discarded without error.
            if (mFinished)
            {
                return;
            }

            mQueue.add(message);

            if (mPosted == false)
            {
                mPosted = true;
                mHandler.post(this);
            }
        }
    }

    /** Delivers what is queued now when on the UI thread (else posts it); a final flush ends the queue. */
    void flush(boolean isFinal)
    {
        // On the UI thread consumers have seen every queued message before flush returns; from
        // another thread it only posts, so delivery happens later, possibly after the return.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            deliver();
        }
        else
        {
            mHandler.post(this);
        }

        // mFinished is set after the pass is requested, and deliver never checks it, so messages
        // already queued, or sent in between, are still delivered.
        if (isFinal)
        {
            synchronized (mQueue)
            {
                mFinished = true;
            }
        }
    }

    @Override
    public void run()
    {
        deliver();
    }

    private void deliver()
    {
        ArrayList<Bundle> messages;

        synchronized (mQueue)
        {
            // Copying and clearing under the lock, then calling consumers outside it, keeps
            // senders from waiting on consumer work; a consumer that calls send gets a fresh post,
            // because mPosted is already false.
            messages = new ArrayList<Bundle>(mQueue);
            mQueue.clear();
            mPosted = false;
        }

        for (Bundle message : messages)
        {
            // With no consumer list the message is lost, since the queue has already been cleared.
            if (mActivity.mRegisteredMRBConsumers == null)
            {
                continue;
            }

            // Walks a copy, so a consumer registering or unregistering during a callback only
            // affects later messages.
            ArrayList consumers = new ArrayList(mActivity.mRegisteredMRBConsumers);

            for (Object consumer : consumers)
            {
                // Consumers are asked in list order; the first to return true ends that message.
                if (((MRBInterface) consumer).RespondToMessage(message))
                {
                    break;
                }
            }
        }
    }
}
