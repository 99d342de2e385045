package com.jallatro.pay2;

import com.jallatro.event.GameSdk;

/** Network pay found no network: shows the check-net prompt. */
final class EmptyTask implements Runnable {
   final PayManager payManager;

   EmptyTask(PayManager payManager) {
      this.payManager = payManager;
   }

   @Override
   public final void run() {
      // Shows on the activity GameSdk returns at run time, and must run on the UI thread, as
      // Android dialogs require.
      new CheckNetDialog(GameSdk.getActivity()).show();
   }
}
