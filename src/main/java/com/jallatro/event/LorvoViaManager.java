package com.jallatro.event;

import android.app.Activity;

import com.LorvoVia.sdk.bean.notify.Auto_NotifyBean;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_CALLBACK;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_LOGINBEAN;
import com.privera.android.horque.NativeBindings;

import java.util.List;

/**
 * The game's side of the LorvoVia community (LORVOVIA): logs in on the title screen, opens the
 * community, pushes the player's profile, and passes the SDK's results on to the engine.
 */
public final class LorvoViaManager implements LORVOVIA_CALLBACK {
    /**
     * Created lazily without a lock, so getInstance must be called from one thread only.
     */
    private static LorvoViaManager instance = null;

    // set by the engine: the daily reward will show / the welcome flow is active
    public static boolean isFirstIn = false;
    public static boolean enabled = false;

    // whether the special ops show in the player's community profile
    private boolean visible = true;

    private LorvoViaManager() {
    }

    public static LorvoViaManager getInstance() {
        if (instance == null) {
            instance = new LorvoViaManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        // The callback is added before the login, so the login result reaches
        // onLoginLORVOVIASucceed or onLoginLORVOVIAFail.
        LORVOVIA.addCallback(activity, this);
        LORVOVIA.loginLORVOVIA(activity, String.valueOf(GameSdk.getGameId()), GameSdk.getAndroidVersion(), GameSdk.getChannelId(), false);
    }

    public void openLorvoVia(Activity activity) {
        LORVOVIA.openLORVOVIA(activity);
    }

    // the player changes the name on the community's "me" page; the new name comes back in onUpdateLORVOVIAUserInfo
    public void setPlayerName() {
        LORVOVIA.openLORVOVIA(GameSdk.getActivity(), LORVOVIA.LORVOVIA_TAB_USERINFO);
    }

    public void updateUserInfo(String specialOps) {
        // Sends only the level and the special ops; the other fields are null. When visible is
        // false, an empty string goes in place of specialOps.
        LORVOVIA.updateUserInfo(GameSdk.getActivity(), String.valueOf(GameSdk.getGameId()),
                new LORVOVIA_LOGINBEAN(null, null, null, String.valueOf(GameSdk.getLevel()), visible ? specialOps : "", null, null), null);
    }

    public void setVisible(boolean visible) {
        // Takes effect at the next updateUserInfo; nothing is sent here.
        this.visible = visible;
    }

    @Override
    public void onLoginLORVOVIASucceed(String json) {
        NativeBindings.SendNativeMessage("LORVOVIA_LOGIN_SUCCEED", json);
    }

    @Override
    public void onLoginLORVOVIAFail() {
        NativeBindings.SendNativeMessage("LORVOVIA_LOGIN_FAIL");
    }

    @Override
    public void onRedBGReceive(String json) {
        NativeBindings.SendNativeMessage("LORVOVIA_RED_BG_RECEIVE", json);
    }

    @Override
    public void onUpdateLORVOVIAUserInfo(String json) {
        NativeBindings.SendNativeMessage("LORVOVIA_UPDATE_USER_INFO", json);
    }

    /**
     * A failed update, an open without login and system messages are dropped, and the engine is
     * not told.
     */
    @Override
    public void onUpdateLORVOVIAUserInfoFail() {
    }

    @Override
    public void onOpenLORVOVIAWithNoLogin() {
    }

    @Override
    public void onReceiveSysMessage(List<Auto_NotifyBean> msgs) {
    }
}
