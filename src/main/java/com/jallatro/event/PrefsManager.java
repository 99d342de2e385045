package com.jallatro.event;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the pay type of the last pay config (PayConfig) for offline starts. Initialised by
 * GameSdk.setup; before that the stored value reads as the pay config's default, 1.
 */
public final class PrefsManager {
    private static PrefsManager instance = null;
    private static SharedPreferences preferences = null;

    private PrefsManager() {
    }

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("jallatro_prefs", Context.MODE_PRIVATE);
        getInstance();
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public static void saveValue(int payType) {
        if (preferences != null) {
            // commit writes before it returns. Before init the value is dropped.
            preferences.edit().putInt("payType", payType).commit();
        }
    }

    public static int getValue() {
        // Reads 1 both before init and when nothing has been stored.
        return preferences != null ? preferences.getInt("payType", 1) : 1;
    }
}
