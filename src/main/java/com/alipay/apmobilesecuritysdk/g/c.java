package com.alipay.apmobilesecuritysdk.g;

/**
 * Worker of the queue b: runs the queued tasks one after another in the order they were added; once
 * the queue is empty it clears b's thread field, so the next b.a(Runnable) starts a new worker.
 */
final class c implements Runnable
{
  private final b a;

  c(b paramb) {
    this.a = paramb;
  }

  public final void run() {
    for (;;) {
      Runnable localRunnable;
      synchronized (this.a) {
        if (this.a.c.isEmpty()) {
          this.a.b = null;
          return;
        }
        localRunnable = (Runnable) this.a.c.removeFirst();
      }
      try {
        localRunnable.run();
      } catch (Exception localException) {
        // a failing task must not stop the ones queued after it
      }
    }
  }
}
