/*
 * Static entry points for the host app: open the real-name screen, open a URL in WebActivity, and
 * read whether the confirmation flag has been saved. Both launchers check the calling thread's
 * name; off the main thread they show a tip instead of starting anything.
 */
package com.lorvovia.comfirm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.lorvovia.comfirm.utils.Auto_WindowHelper;

public class LORVOVIA {

    private static final String TAG = LORVOVIA.class.getSimpleName();
    /**
     * Sent to the server as the version parameter of each confirmation request.
     */
    public static final int LORVOVIA_VERSION_CODE = 104;

    /**
     * * 必须在主线程中调用*
     * */
    public static final void EnterComfirmActvity(Activity act){

        String ThreadName = Thread.currentThread().getName();
        if (!ThreadName.equals("main")){
            Auto_WindowHelper.outSideShowTips(act, "LORVOVIA must run in the main thread！");
            return;
        }

        Intent intent = new Intent(act, Auto_realNameComfirmActvity.class);
        Auto_WindowHelper.enterNextActivity(act, intent);
    }

    /**
     * Returns the stored HasIDcard flag, which is false until it has been saved.
     */
    public static final boolean IsDevHasComfirm(Context mContext){
        return Auto_PreferencesUtils.getBooleanValue(mContext, "HasIDcard", false);
    }

    /**
     * * 必须在主线程中调用*
     * */
    public static final void OpenUrlInView(Activity act, String url){

        String ThreadName = Thread.currentThread().getName();
        if (!ThreadName.equals("main")){
            Auto_WindowHelper.outSideShowTips(act, "LORVOVIA must run in the main thread！");
            return;
        }

        Intent intent = new Intent(act, WebActivity.class);
        intent.putExtra("url", url);
        Auto_WindowHelper.enterNextActivity(act, intent);
    }
}
