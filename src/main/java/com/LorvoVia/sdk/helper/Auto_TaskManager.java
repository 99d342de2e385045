/*
 * Holds one lazily created pair of executors shared by every caller of getInstance. One is a
 * bounded general pool; the other is a single-thread executor that runs its tasks one at a time in
 * submission order.
 */
package com.LorvoVia.sdk.helper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 管理线程的类。 一般做为单例模式使用
 *
 */
public class Auto_TaskManager {

    private static final int CPU_COUNT = Runtime.getRuntime()
            .availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE = 1;
    private static Auto_TaskManager instance = null;
    private BlockingQueue<Runnable> sPoolWorkQueue = null;
    private ThreadPoolExecutor workThreadPool = null;
    private ExecutorService singleThreadPool = null;

    /**
     * 私有构造，防止通过构造函数new对象
     */
    private Auto_TaskManager() {

        // With 4 cores the pool keeps 5 threads and queues up to 128 tasks; it adds threads, up to
        // 9, only once the queue is full. Idle extra threads end after 1 second. When all 9 are
        // busy and the queue is full, the oldest queued task is dropped to make room.
        sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);
        workThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, sPoolWorkQueue);
        workThreadPool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
        // 单线程池
        singleThreadPool = Executors.newSingleThreadExecutor();
    }

    /**
     * 获取Auto_TaskManager单例
     */
    public static Auto_TaskManager getInstance() {
        if (instance == null) {
            instance = new Auto_TaskManager();
        }
        return instance;
    }

    /**
     * 获取工作线程池。
     */
    public ThreadPoolExecutor getworkThreadPool() {
        return workThreadPool;
    }

    /**
     * 获取单线程池。
     */
    public ExecutorService getSingleThreadPool() {
        return singleThreadPool;
    }

}
