/*
 * Reads the player's choice from a Qihoo dispatcher JSON result and leaves the game unless the
 * choice is 0.
 */
package com.jallatro.pay2;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONObject;

final class PayChoiceCallback implements IDispatcherCallback {
	final QihooSdk owner;
	
	PayChoiceCallback(QihooSdk owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished(String resultJson) {
		try {
			JSONObject jsonRes = new JSONObject(resultJson);
			// A missing or non-numeric "which" falls back to -1, so such results also call
			// exitGame; a JSON parse failure is only printed.
			int which = jsonRes.optInt("which", -1);
			String label = jsonRes.optString("label");
			switch (which) {
			case 0:
				break;
			default:
				owner.exitGame();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
