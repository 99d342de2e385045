package com.nortetra.doAction.ad;

/**
 * 通知栏广告: its id (for clickAd) and content.
 */
public interface INotificactionAdDo {
	/**
	 * Keep adId, because a later clickAd needs it to name this ad.
	 */
	void doNotificationAd(int adId, String content);
}
