package com.jallatro.event;

import com.nortetra.GameClient;
import com.nortetra.client.AsyncHttpManager;
import com.nortetra.doAction.ad.IReceiveAdDo;
import com.nortetra.doAction.ksrecord.KsRecordMessageDo;
import com.nortetra.doAction.user.ILoginMacDo;
import com.nortetra.message.lottery.LotteryMessage;
import com.privera.android.horque.HorqueActivity;

import java.util.List;

/**
 * The game's events on the game server, through its client (GameClient, at the URL of the setting
 * rawsniper.gameserver.url): made at the start, it logs in by device id and asks for the in-game ad,
 * whose page is the promo of the first title screen; once a team exists the "ks" install record is
 * sent; lottery awards are uploaded as the engine hands them over. Runs on the main thread, whose
 * looper the client's replies come back on; the replies are printed.
 */
public final class EventManager implements ILoginMacDo, IReceiveAdDo, KsRecordMessageDo {
    /**
     * Created lazily without a lock, so getInstance must be called from one thread only.
     */
    private static EventManager instance = null;

    /**
     * Null until the ad reply arrives, so getPromoUrl returns null before then.
     */
    private String promoUrl = null;

    private EventManager() {
        GameClient client = GameClient.getInstance();
        // An unset property gives an empty URL. GetActivity() must return an activity by the first
        // getInstance call.
        client.init(System.getProperty("rawsniper.gameserver.url", ""), HorqueActivity.GetActivity().getApplicationContext());
        // The callbacks are registered before loginMac and requestAd, so the replies have
        // receivers.
        client.callBack_LoginMac(this);
        client.doReceiveAd(this);
        client.doKsRecord(this);
        client.loginMac();
        client.requestAd(0);
    }

    public static EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    // ks record type 1: the install (进包), by device id
    public void startKsTimer() {
        GameClient.getInstance().ksRecord(1, GameClient.getInstance().getMAC());
    }

    public void uploadLotteryAwardInfo(String awardInfo) {
        LotteryMessage message = new LotteryMessage();
        message.setMac(GameClient.getInstance().getMAC());
        message.setGameId(GameClient.getInstance().GAME_ID);
        message.setInfo(awardInfo);
        AsyncHttpManager.getInstance().sendMsg(message);
    }

    @Override
    public void doLoginMac(byte state) {
        System.out.println("game server: login state " + state);
    }

    @Override
    public void doReceiveAd(int adId, String content) {
        // The ad's content is kept as the promo page URL.
        promoUrl = content;
        System.out.println("game server: ad " + adId + " " + content);
    }

    @Override
    public void KsRecord(int code, String messageType, List<String> list) {
        System.out.println("game server: ks record " + code + " " + messageType + ", records " + list);
    }
}
