/*
 * Handles the billing SDK's exit prompt: cancelling does nothing, and confirming shuts down
 * QihooSdk, finishes the game activity and ends the process.
 */
package com.jallatro.pay2;

import cn.cmgame.billing.api.GameInterface;

import com.jallatro.event.GameSdk;

final class ExitCallback implements GameInterface.GameExitCallback {
	final QihooSdk owner;

	ExitCallback(QihooSdk owner) {
		this.owner = owner;
	}

	public void onCancelExit() {
	}

	public void onConfirmExit() {
		QihooSdk.destroy();
		GameSdk.logString("exit");
		GameSdk.getActivity().finish();
		// Ends the VM at once, so lifecycle callbacks that finish() would normally lead to may
		// never run.
		System.exit(0);
	}

}
