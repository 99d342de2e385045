/*
 * Checks that SerialTaskQueue runs queued Runnables one after another, in the order they were
 * added, on a single worker thread. An exception thrown by one task must not stop the rest. Once
 * the queue drains, its worker field is null, and the next add starts a different thread. The test
 * reads queue.worker while holding the queue's monitor.
 */
package com.alipay.apmobilesecuritysdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SerialTaskQueueTest {
  /**
   * Guarded by the ran lock and appended together, so index i in both lists describes the same
   * task. The threads list is only ever read through its indexes.
   */
  private final List<String> ran = new ArrayList<String>();
  private final List<Thread> threads = new ArrayList<Thread>();

  /**
   * Blocks on wait, up to 5 s, then records itself and counts done down. It counts down before a
   * "fail…" name throws, so failing tasks still release the latch.
   */
  private Runnable task(final String name, final CountDownLatch wait, final CountDownLatch done) {
    return new Runnable() {
      public void run() {
        try {
          if (wait != null) wait.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          // An interrupted task returns without recording or counting down, so the done latch
          // would then time out.
          return;
        }
        synchronized (ran) {
          ran.add(name);
          threads.add(Thread.currentThread());
        }
        if (done != null) done.countDown();
        if (name.startsWith("fail")) throw new IllegalStateException(name);
      }
    };
  }

  /**
   * Polls up to 500 times, 10 ms apart (about 5 s). It returns silently on timeout, so the
   * following assertNull is what reports a queue that never drained.
   */
  private void waitDrained(SerialTaskQueue queue) throws InterruptedException {
    for (int i = 0; i < 500; i++) {
      synchronized (queue) {
        if (queue.worker == null) return;
      }
      Thread.sleep(10);
    }
  }

  @Test
  public void queuedTasksRunInOrderOnOneWorkerThenNextCallStartsANewOne() throws Exception {
    SerialTaskQueue queue = SerialTaskQueue.getInstance();
    // Holds task 1 until all four tasks are queued, so their order comes from the queue and not
    // from timing.
    CountDownLatch hold = new CountDownLatch(1);
    CountDownLatch done = new CountDownLatch(4);
    queue.add(task("1", hold, done));
    queue.add(task("fail2", null, done));
    queue.add(task("3", null, done));
    queue.add(task("4", null, done));
    hold.countDown();
    assertTrue(done.await(5, TimeUnit.SECONDS));
    waitDrained(queue);
    assertNull(queue.worker);
    assertEquals("[1, fail2, 3, 4]", ran.toString());
    // Every recorded task ran on the first task's thread; the exception from fail2 did not end the
    // worker before tasks 3 and 4.
    for (Thread t : threads) assertSame(threads.get(0), t);

    CountDownLatch again = new CountDownLatch(1);
    queue.add(task("5", null, again));
    assertTrue(again.await(5, TimeUnit.SECONDS));
    assertEquals("5", ran.get(4));
    // After draining, the fifth task gets a new worker thread.
    assertNotSame(threads.get(0), threads.get(4));
  }
}
