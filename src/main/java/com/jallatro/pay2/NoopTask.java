/*
 * Runnable whose run does nothing; payByNetwork posts it when order checking fails.
 */
package com.jallatro.pay2;

final class NoopTask implements Runnable {
   final PayManager payManager;

   NoopTask(PayManager payManager) {
      this.payManager = payManager;
   }

   @Override
   public final void run() {
   }
}
