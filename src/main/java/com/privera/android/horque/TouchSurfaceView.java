/*
 * A focusable SurfaceView that turns each touch event into NativeBindings.OnTouch calls, one per
 * reported pointer, and always claims the event.
 */
package com.privera.android.horque;

import android.content.Context;
import android.view.MotionEvent;
import android.view.SurfaceView;

/** The engine's drawing surface; its touches go to the engine, one call per pointer. */
class TouchSurfaceView extends SurfaceView
{
    private final HorqueActivity mActivity;

    TouchSurfaceView(Context context, HorqueActivity activity)
    {
        super(context);
        mActivity = activity;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        int action = event.getActionMasked();

        // Pointer down and up report only the pointer that changed, found by the action index; a
        // second finger landing sends one call, for that finger only.
        if (action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP)
        {
            int index = event.getActionIndex();

            NativeBindings.OnTouch(action, event.getPointerId(index), event.getX(index), event.getY(index));
        }
        else
        {
            // Down, move, up and cancel report every pointer currently on screen, each with its
            // own id and position.
            for (int i = 0; i < event.getPointerCount(); i++)
            {
                NativeBindings.OnTouch(action, event.getPointerId(i), event.getX(i), event.getY(i));
            }
        }

        // Returning true keeps the view receiving the rest of the gesture.
        return true;
    }
}
