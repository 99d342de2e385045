package com.privera.android.horque;

import android.content.DialogInterface;

/** The storage error dialog's Exit button: closes the game. */
class ExitDialogClickListener implements DialogInterface.OnClickListener
{
    private final HorqueActivity mActivity;

    ExitDialogClickListener(HorqueActivity activity)
    {
        mActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Dismisses the dialog before the activity finishes.
        dialog.dismiss();
        mActivity.finish();
    }
}
