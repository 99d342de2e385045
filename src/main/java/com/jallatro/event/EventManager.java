package com.jallatro.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The game's events: the promo shown on the first title screen, the "ks" timer started once a team
 * exists, and lottery awards to upload. For now it holds its own state only (no promo URL, the
 * timer's start time, the awards waiting for upload); joining it to the game client (GameClient)
 * comes with that part.
 */
public final class EventManager {
    private static EventManager instance = null;

    private String promoUrl = null;
    private long ksStartTime = 0;
    private final List<String> pendingLotteryAwards = new ArrayList<String>();

    private EventManager() {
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

    public void startKsTimer() {
        if (ksStartTime == 0) {
            ksStartTime = System.currentTimeMillis();
        }
    }

    public long getKsStartTime() {
        return ksStartTime;
    }

    public void uploadLotteryAwardInfo(String awardInfo) {
        if (awardInfo != null && !"".equals(awardInfo)) {
            pendingLotteryAwards.add(awardInfo);
        }
    }

    public List<String> getPendingLotteryAwards() {
        return new ArrayList<String>(pendingLotteryAwards);
    }
}
