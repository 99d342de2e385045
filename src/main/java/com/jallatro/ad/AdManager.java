/*
 * Holds one shared ad configuration, built on first request from a '#'-separated list of ad type
 * codes into the adTypes list that hasAd consults. The constructor runs loadConfig with an empty
 * string, so a new instance starts with an empty adTypes list.
 */
package com.jallatro.ad;

import android.app.Activity;

import com.jallatro.event.GameSdk;

import java.util.ArrayList;

public final class AdManager {
    private static AdManager instance = null;

    public static int AD_TYPE_FIRST = 0;
    public static int AD_TYPE_SECOND = 1;

    public ArrayList adTypes = null;

    private AdManager(Activity activity) {
        loadConfig(activity, "");
    }

    /**
     * The activity is used only on the first call; later calls return the existing instance and
     * ignore the argument.
     */
    public static AdManager getInstance(Activity activity) {
        if (instance != null) {
            return instance;
        } else {
            instance = new AdManager(activity);
            return instance;
        }
    }

    public void loadConfig(Activity activity, String config) {
        GameSdk.logString("config=" + config);

        // A null config or activity returns early and leaves any earlier adTypes list in place;
        // otherwise a fresh list replaces it.
        if (config == null || activity == null) return;
        adTypes = new ArrayList();
        adTypes.clear();
        // An empty config skips splitting; "0#2" splits into the tokens "0" and "2", and each is
        // logged and compared against the known codes.
        if (!"".equals(config)) {
            String[] items = config.split("#");
            for (int i = 0; i < items.length; i++) {
                String adType = items[i];
                GameSdk.logString("adType:" + adType);
                if (adType.equals("0")) {
                    GameSdk.logString("");
                } else if (adType.equals("1")) {
                    GameSdk.logString("");
                } else if (adType.equals("2")) {
                    GameSdk.logString("");
                }
            }
        }
    }

    public boolean hasAd(int type) {
        GameSdk.logString("" + type);
        if (adTypes != null) {
            for (Object item : adTypes) {
            }
        }
        return false;
    }
}
