/*
 * Hides the status and navigation bars again on the activity's window and keeps the layout as if
 * they were hidden, so posting it restores full screen after the system shows the bars.
 */
package com.privera.android.horque;

import android.view.View;

/** Re-applies the immersive full-screen flags that onWindowFocusChanged sets (posted after volume keys). */
class ImmersiveModeRunnable implements Runnable
{
    private final HorqueActivity mActivity;

    ImmersiveModeRunnable(HorqueActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public void run()
    {
        // STICKY lets a swipe show the bars briefly without clearing these flags, and the LAYOUT
        // flags keep content from resizing when the bars appear.
        mActivity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
