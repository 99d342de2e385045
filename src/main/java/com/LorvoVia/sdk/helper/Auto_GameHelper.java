/*
 * Reads the game id and app id from asset files and supplies a device id. openFile decodes the
 * asset as GBK and joins its lines with no separator, so 12 on one line and 34 on the next give
 * 1234. getAppId then parses that with Auto_CharHelper.parseInt, which yields 0 for non-numeric
 * text. getIMEI falls back to the text 1 when there is no context or the telephony service returns
 * null.
 */
package com.LorvoVia.sdk.helper;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Auto_GameHelper {

    /**
     * 获取gameid,通过读取assets文件xo.gameid获取
     *
     * @param context
     * @return
     * @throws IOException
     */
    public static String getGameId(Context context) throws IOException {
        return openFile(context, "xo.gameid");
    }

    /**
     * 获取应用ID,通过读取assets文件xo.appid获取
     *
     * @param context
     * @return
     * @throws IOException
     */
    public static int getAppId(Context context) throws IOException {
        String appId = openFile(context, "xo.appid");
        return Auto_CharHelper.parseInt(appId);
    }

    private static String openFile(Context context, String fileName) throws IOException {
        // A missing asset makes open throw IOException, which getGameId and getAppId pass on to
        // their callers.
        InputStream is = context.getResources().getAssets().open(fileName);
        InputStreamReader isr = new InputStreamReader(is, "gbk");
        BufferedReader br = new BufferedReader(isr);
        String line;
        StringBuffer buffer = new StringBuffer();
        while ((line = br.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }

    /**
     * 获得设备的IMEI值，获取不到时返回默认值
     *
     * @return IMEI
     */
    public static String getIMEI(Context mContext) {

        String imel;

        if (null == mContext) {
            imel = defaultIMEI();
        } else {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            imel = tm.getDeviceId();
            if (null == imel) {
                imel = defaultIMEI();//获取不到IMEI，则使用默认值
            }
        }

        return imel;
    }

    private static String defaultIMEI() {

        return "1";
    }

}
