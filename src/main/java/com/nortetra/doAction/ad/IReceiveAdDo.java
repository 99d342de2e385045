package com.nortetra.doAction.ad;

/**
 * 游戏内广告: its id (for clickAd) and content.
 */
public interface IReceiveAdDo {
	/**
	 * Keep adId, because a later clickAd needs it to name this ad.
	 */
	void doReceiveAd(int adId, String content);
}
