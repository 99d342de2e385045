package com.alipay.apmobilesecuritysdk.g;

import java.util.LinkedList;

public final class b
{
  private static b a = new b();
  Thread b = null;
  LinkedList c = new LinkedList();

  public static b a() {
    return a;
  }

  /**
   * Queues the task. A new thread is started only while field b is null, so repeated calls add to
   * the list without starting more threads.
   */
  public final synchronized void a(Runnable runnable) {
    this.c.add(runnable);
    if (this.b == null) {
      this.b = new Thread(new c(this));
      this.b.start();
    }
  }
}
