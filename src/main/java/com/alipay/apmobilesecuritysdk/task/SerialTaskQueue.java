package com.alipay.apmobilesecuritysdk.task;

import java.util.LinkedList;

public final class SerialTaskQueue
{
  private static SerialTaskQueue instance = new SerialTaskQueue();
  /**
   * SerialTaskWorker reads and clears this field while holding this queue's lock, the same lock
   * add holds.
   */
  Thread worker = null;
  LinkedList tasks = new LinkedList();

  public static SerialTaskQueue getInstance() {
    return instance;
  }

  /**
   * Queues the task. A new thread is started only while the worker field is null, so repeated
   * calls add to the list without starting more threads.
   */
  public final synchronized void add(Runnable runnable) {
    this.tasks.add(runnable);
    if (this.worker == null) {
      this.worker = new Thread(new SerialTaskWorker(this));
      this.worker.start();
    }
  }
}
