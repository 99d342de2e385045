package com.lorvovia.comfirm.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.LorvoVia.sdk.helper.Auto_PhoneHelper;

/**
 * The real-name screens' tips and screen changes, through the SDK's Auto_WindowHelper. The SDK
 * shows a non-outside tip only while one of its own com.LorvoVia screens is on top; the same rule
 * is applied here to this package's screens.
 */
public class Auto_WindowHelper {

    public static void enterNextActivity(Activity act, Intent openIntent) {
        com.LorvoVia.sdk.helper.Auto_WindowHelper.enterNextActivity(act, openIntent);
    }

    /**
     * LORVOVIA calls this from threads other than the main one; a toast needs a Looper thread, so
     * from a thread without one the tip is handed to the main thread.
     */
    public static void outSideShowTips(final Context context, final String str) {
        // Looper.myLooper() is null on a plain worker thread, so posting to the main looper gives
        // the toast a thread that can show it.
        if (Looper.myLooper() == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    com.LorvoVia.sdk.helper.Auto_WindowHelper.outSideShowTips(context, str);
                }
            });
            // Return here so the tip is not shown a second time from this thread.
            return;
        }
        com.LorvoVia.sdk.helper.Auto_WindowHelper.outSideShowTips(context, str);
    }

    public static void showTips(Context context, String str) {
        if (context == null)
            return;
        // startsWith is case-sensitive, so the SDK's com.LorvoVia screens never match; only this
        // package's screens do.
        boolean isShow = Auto_PhoneHelper.getTopActivtyName(context).startsWith("com.lorvovia.comfirm");
        com.LorvoVia.sdk.helper.Auto_WindowHelper.showTips(context, str, false, isShow);
    }
}
