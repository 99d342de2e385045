package com.alipay.apmobilesecuritysdk.task;

/**
 * Worker of the queue: runs the queued tasks one after another in the order they were added; once
 * the queue is empty it clears the queue's worker field, so the next add(Runnable) starts a new
 * worker.
 */
final class SerialTaskWorker implements Runnable
{
  private final SerialTaskQueue queue;

  SerialTaskWorker(SerialTaskQueue queue) {
    this.queue = queue;
  }

  public final void run() {
    for (;;) {
      Runnable task;
      // Checking for an empty list and clearing the worker under one lock means a racing add is
      // either run here or starts a new worker.
      synchronized (this.queue) {
        if (this.queue.tasks.isEmpty()) {
          this.queue.worker = null;
          return;
        }
        task = (Runnable) this.queue.tasks.removeFirst();
      }
      try {
        // Runs outside the lock, so add is not blocked while a task runs.
        task.run();
      } catch (Exception e) {
        // a failing task must not stop the ones queued after it
      }
    }
  }
}
