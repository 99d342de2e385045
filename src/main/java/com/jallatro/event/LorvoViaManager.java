package com.jallatro.event;

import android.app.Activity;

/**
 * The game's side of the LorvoVia community. For now it holds its own state only: whether it was
 * initialised on the title screen, whether its entry is visible, the player's special-ops info and
 * a pending name change. Joining it to the social SDK (LORVOVIA) comes with that part.
 */
public final class LorvoViaManager {
    private static LorvoViaManager instance = null;

    // set by the engine: the daily reward will show / the welcome flow is active
    public static boolean isFirstIn = false;
    public static boolean enabled = false;

    private Activity activity = null;
    private boolean initialized = false;
    private boolean visible = true;
    private boolean namePending = false;
    private int openCount = 0;
    private String specialOps = "";

    private LorvoViaManager() {
    }

    public static LorvoViaManager getInstance() {
        if (instance == null) {
            instance = new LorvoViaManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
        this.initialized = true;
    }

    public void openLorvoVia(Activity activity) {
        this.activity = activity;
        this.openCount++;
    }

    public void setPlayerName() {
        this.namePending = true;
    }

    public void updateUserInfo(String specialOps) {
        this.specialOps = specialOps != null ? specialOps : "";
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isNamePending() {
        return namePending;
    }

    public int getOpenCount() {
        return openCount;
    }

    public String getSpecialOps() {
        return specialOps;
    }
}
