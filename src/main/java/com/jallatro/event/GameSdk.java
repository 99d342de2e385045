/*
 * Bridges the game engine's message channel to the payment, analytics, event and ad helpers. setup
 * registers the static instance as the message handler, so getInstance must have run first. setup
 * then prepares preferences, reads app and device identifiers in init, and starts payment and
 * analytics. RespondToMessage dispatches on the bundle's "what" key and updates static team,
 * mission and scene state, which other code reads through the static getters. The lifecycle
 * methods forward activity callbacks mostly to the payment manager and analytics.
 */
package com.jallatro.event;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.Toast;

import com.privera.android.horque.HorqueActivity;
import com.privera.android.horque.MRBInterface;
import com.jallatro.ad.AdManager;
import com.jallatro.analytics.Analytics;
import com.jallatro.free.rawsniper.qihu.R;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay2.PayManager;

public final class GameSdk implements MRBInterface {
    /**
     * Created lazily by getInstance and passed to RegisterForMRBMessages in setup.
     */
    public static GameSdk instance = null;
    /**
     * Cleared on the first TitleScreen entry, so the promo dialog check runs at most once for this
     * instance.
     */
    private boolean welcomePending = true;

    @Override
    public final boolean RespondToMessage(Bundle message) {
        // The message must carry a what string; each branch reads its payload from the keys arg0
        // to arg3.
        String what = message.getString("what");

        if (what.equals("JALLATRO_PAY_TIMEOUT")) {
            String arg0 = message.getString("arg0");
            PayManager.getInstance(HorqueActivity.GetActivity()).showMessage(arg0);
        } else if (what.equals("")) {
            String arg0 = message.getString("arg0");
            logString("JALLATRO_PAY_WATE:" + "arg0=" + arg0);
            PayManager.getInstance(HorqueActivity.GetActivity()).showProgress(arg0);
        } else if (what.equals("JALLATRO_PAY_WATE_DISMISS")) {
            PayManager.getInstance(HorqueActivity.GetActivity()).dismissDialog();
        } else if (what.equals("JALLATRO_SHOW_TOAST")) {
            // arg1 is read as an int and used as the Toast duration; showToast below posts this
            // key with Toast.LENGTH_LONG as its last argument.
            Toast.makeText(
                    HorqueActivity.GetActivity(),
                    message.getString("arg0"),
                    message.getInt("arg1")
            ).show();
        } else if (what.equals("SET_PAY_TYPE")) {
            String arg0 = message.getString("arg0");
            String arg1 = message.getString("arg1");
            String arg2 = message.getString("arg2");
            logString("SET_PAY_TYPE:" + "id=" + arg0 + "type=" + arg1 + "cost=" + arg2);
            PayManager.getInstance(HorqueActivity.GetActivity()).addPaySetting(arg0, arg1, arg2);
        } else if (what.equals("CLICK_BTN")) {
            String arg0 = message.getString("arg0");
            logString("CLICK_BTN:" + "btn=" + arg0);
            if (arg0.equals("CHANGE_NAME")) {
                LorvoViaManager.getInstance().setPlayerName();
            } else if (arg0.equals("")) {
                LorvoViaManager.getInstance().openLorvoVia(HorqueActivity.GetActivity());
                Analytics.onClick(arg0);
            }
        } else if (what.equals("UPDATE_OPS_LEADBOARD")) {
            String arg0 = message.getString("arg0");
            logString("UPDATE_OPS_LEADBOARD:" + "special_ops=" + arg0);
            LorvoViaManager.getInstance().updateUserInfo(arg0);
        } else if (what.equals("UPDATE_OPS_STATE")) {
            String arg0 = message.getString("arg0");
            logString("UPDATE_OPS_STATE:" + "isActive=" + arg0);
            // Only the exact string "true" makes it visible; "True", "1" or any other value hides
            // it.
            LorvoViaManager.getInstance().setVisible(arg0.equals("true") ? true : false);
        } else if (what.equals("INTO_SCENE")) {
            String arg0 = message.getString("arg0");
            logString("INTO_SCENE: " + arg0);
            if (arg0.equals("TitleScreen")) {
                LorvoViaManager.getInstance().init(HorqueActivity.GetActivity());
                // welcomePending is cleared even when no URL is available, so a later TitleScreen
                // entry won't check again.
                if (welcomePending) {
                    String url = EventManager.getInstance().getPromoUrl();
                    // "".endsWith(url) is true only for an empty url, so the negation admits any
                    // non-empty url: "x" shows the dialog and "" skips it.
                    if (url != null && !"".endsWith(url)) {
                        new PromoDialog(
                                HorqueActivity.GetActivity(),
                                url,
                                HorqueActivity.GetActivity().getResources().getDrawable(R.drawable.xa_pufa_bank_card)
                        ).show();
                    }
                    welcomePending = false;
                }
            }
        } else if (what.equals("GET_PAY_ITEM_INFO_RETURN")) {
            PayManager.updateProductInfo(
                    message.getString("arg0"),
                    message.getString("arg1"),
                    message.getString("arg2")
            );
        } else if (what.equals("SHOW_INTERSTITIAL_AD")) {
            logString("SHOW_INTERSTITIAL_AD");
            AdManager adManager = AdManager.getInstance(HorqueActivity.GetActivity());
            if (adManager.hasAd(AdManager.AD_TYPE_FIRST)) {

            }
        } else if (what.equals("WILL_SHOW_DAILY_REWARD")) {
            // The literal's equals handles a null argument, so only "1" gives true, and null or
            // any other value gives false.
            LorvoViaManager.isFirstIn = "1".equals(message.getString("arg0")) ? true : false;
            logString("WILL_SHOW_DAILY_REWARD: will=" + LorvoViaManager.isFirstIn);
        } else if (what.equals("WELCOME_FLOW_ACTIVE")) {
            LorvoViaManager.enabled = "1".equals(message.getString("arg0")) ? true : false;
            logString("WELCOME_FLOW_ACTIVE: Active=" + LorvoViaManager.enabled);

        } else if (what.equals("CREATE_TEAM_COMPLETE")) {
            // These values stay in the static fields for the getters. If arg2 isn't an integer,
            // level keeps its previous value and the rest of the branch still runs.
            teamId = message.getString("arg0");
            teamName = message.getString("arg1");
            String levelStr = message.getString("arg2");
            try {
                level = Integer.parseInt(message.getString("arg2"));
            } catch (NumberFormatException e) {
                logString("CREATE_TEAM_COMPLETE ----> NumberFormatException:" + levelStr);
            }
            teamExtra = message.getString("arg3");
            logString("Team Info [" + teamId + "][" + teamName + "][" + level + "][" + teamExtra + "]");
            // The returned instance is discarded; the call only makes sure the ad manager
            // singleton exists once team data is stored.
            AdManager.getInstance(HorqueActivity.GetActivity());
            EventManager.getInstance().startKsTimer();
            Analytics.init();
        } else if (what.equals("LOG_UMENG_EVENT")) {
            Analytics.handleEvent(message);
        } else if (what.equals("LEVEL_UP")) {
            // On a parse failure both level and the analytics level stay unchanged, and the log
            // below prints the old level.
            try {
                level = Integer.parseInt(message.getString("arg0"));
                Analytics.setLevel(level);
            } catch (NumberFormatException e) {
                logString("LEVEL_UP ----> NumberFormatException:");
            }
            logString("LEVEL_UP=" + level);
        } else if (what.equals("UPDATE_MISSION_INFO")) {
            // Stored for getMissionKey, which joins these three values with underscores.
            missionRegion = message.getString("arg0");
            missionType = message.getString("arg1");
            missionId = message.getString("arg2");
            logString("UPDATE_MISSION_INFO: region=" + missionRegion
                    + " type=" + missionType
                    + " missionId=" + missionId
            );
        } else if (what.equals("UPDATE_VIEW")) {
            currentScene = message.getString("arg0");
            previousScene = message.getString("arg1");
            logString("UPDATE_VIEW: currentScene=" + currentScene + " previousScene=" + previousScene);
        } else if (what.equals("SEND_LOTTERY_INFO")) {
            EventManager.getInstance().uploadLotteryAwardInfo(message.getString("arg0"));
        } else {
            return false;
        }
        return true;
    }

    private static String teamId = "";
    private static String teamName = "";
    private static int level = 0;
    private static String teamExtra = "";

    public static String getTeamId() {
        return teamId;
    }

    public static int getLevel() {
        return level;
    }

    public static String getTeamExtra() {
        return teamExtra;
    }

    /**
     * The defaults are the text "null", not null references, so getMissionKey returns
     * "null_null_null" until UPDATE_MISSION_INFO arrives.
     */
    private static String missionRegion = "null";
    private static String missionType = "null";
    private static String missionId = "null";

    /**
     * For region "A", type "B" and id "7", this returns "A_B_7".
     */
    public static String getMissionKey() {
        return missionRegion + "_" + missionType + "_" + missionId;
    }

    private static String currentScene = "null";
    private static String previousScene = "null";

    public static String getCurrentScene() {
        return currentScene;
    }

    // current game id
    private static int gameId = 1078;

    public static int getGameId() {
        return gameId;
    }

    // current app channel id
    private static String channelId = "0";

    public static String getChannelId() {
        return channelId;
    }

    // current version code
    private static String androidVersion = "0";

    public static String getAndroidVersion() {
        return androidVersion;
    }

    /**
     * Stays -1 until init reads it through PubUtils.
     */
    private static int imsi = -1;
    private static String imei = "";

    public static int getImsi() {
        return imsi;
    }

    /**
     * Order matters: the instance is registered first, so it must already exist, and preferences
     * are set up before init. The PayManager singleton is created with this activity before its
     * static init runs, and the event manager is created last.
     */
    public static void setup(HorqueActivity activity) {
        activity.RegisterForMRBMessages(instance);
        PrefsManager.init(HorqueActivity.GetActivity());
        init(activity.getApplication());
        PayManager.getInstance(activity);
        PayManager.init();
        Analytics.login(activity);
        EventManager.getInstance();
    }

    /**
     * A null application leaves gameId at its current value (1078 by default) and sets channelId
     * and androidVersion to "0". A non-numeric game id string is caught and also leaves gameId
     * unchanged. The IMEI and IMSI lookups and analytics setup run even when the application is
     * null.
     */
    public static void init(Application application) {
        if (application != null) {
            try {
                gameId = Integer.parseInt(PubUtils.getGameID(application));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        logString("gameId = " + gameId);

        // initialize channelId
        if (application == null) channelId = "0";
        else channelId = PubUtils.getAppID(application);
        logString("channelId = " + channelId);

        // initialize androidVersion
        if (application == null) androidVersion = "0";
        else androidVersion = PubUtils.getVserionCode(application);
        logString("androidVersion = " + androidVersion);

        imei = PubUtils.getImei(application);
        logString("IMEI=" + imei);
        imsi = PubUtils.getIMSI(application);
        logString("IMSI=" + imsi);
        Analytics.setup(application);
    }

    public static void onCreate(Activity activity) {
        PayManager.getInstance(activity).onCreate(activity);
    }

    public static void onStart(Activity activity) {
        PayManager.getInstance(activity).onStartup();
    }

    public static void onResume(Activity activity) {
        Analytics.refresh();
        PayManager.getInstance(activity).onResume(activity);
    }

    public static void onRestart(Activity activity) {
        Analytics.resume(activity);
        // A restart runs the payment manager's onCreate again, the same call onCreate makes.
        PayManager.getInstance(activity).onCreate(activity);
    }

    public static void onPause(Activity activity) {
        Analytics.pause(activity);
        PayManager.getInstance(activity).onPause(activity);
    }

    public static void onBackground(Activity activity) {
        PayManager.getInstance(activity).onSetup();
    }

    public static void onStop(Activity activity) {
        PayManager.getInstance(activity).onStop(activity);
    }

    /**
     * Shuts down analytics and payment first, because System.exit(0) then ends the whole process
     * and nothing after it runs.
     */
    public static void onDestroy(Activity activity) {
        logString("onDestroy");
        Analytics.kill();
        PayManager.getInstance(activity).onExit();
        Payment.onDestroy();
        System.exit(0);
    }

    public static void pause() {
        PayManager.onTick();
    }

    /**
     * A null message is dropped; any other message is posted under JALLATRO_SHOW_TOAST, the key
     * RespondToMessage handles by showing a Toast.
     */
    public static void showToast(String message) {
        if (message == null) return;
        HorqueActivity.SendMessage(
                "JALLATRO_SHOW_TOAST",
                0l,
                message,
                Toast.LENGTH_LONG
        );
    }

    public static void logString(String message) {
        if (message != null && !message.equals("")) {
            // logging is disabled
        }
    }

    public static void verify(String wareId, String tradeId) {
        if (tradeId != null && !tradeId.equals("") && wareId == null) {
        }
    }

    /**
     * Returns the engine's current activity, the same one the message handlers use.
     */
    public static Activity getActivity() {
        return HorqueActivity.GetActivity();
    }

    /**
     * Creates the shared instance on the first call only; setup relies on this having run
     * beforehand.
     */
    public static GameSdk getInstance() {
        if (instance == null) {
            HorqueActivity.GetActivity();
            instance = new GameSdk();
        }
        return instance;
    }

    private GameSdk() {

    }
}
