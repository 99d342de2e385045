/*
 * Creates one shared instance on first request, holding a bounded work pool sized from the CPU
 * count and a single-thread executor; callers fetch either one through the getters and submit
 * their own tasks.
 */
package com.LorvoVia.sdk.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步线程管理
 *
 */
public class Auto_Taskmanager {
	// 空闲线程存活时间（秒）
	private static final int KEEP_ALIVE = 1;
	/**
	 * Pool sizes follow the processor count; for example, 4 processors give 5 core threads and at
	 * most 9.
	 */
	private static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();
	// 线程池内核线程数
	private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
	// 线程池最大创建线程总数
	private static final int MAXIMUM_POOL_SIZE = 2 * CPU_COUNT + 1;

	private static Auto_Taskmanager instance = null;
	private BlockingQueue<Runnable> sPoolWorkQueue = null;
	private ThreadPoolExecutor workThreadPool = null;
	private ExecutorService singleThreadPool = null;

	private Auto_Taskmanager() {
		// 有界任务队列
		sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(128);
		
		// Threads beyond the core size are added only after the 128-slot queue fills. Once the
		// pool is also at its maximum, the oldest queued task is dropped and the new one is
		// retried.
		workThreadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
				MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
				sPoolWorkQueue);

		//设置线程拒绝访问策略
		workThreadPool.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
		
		// Runs its tasks one at a time, in submission order.
		singleThreadPool = Executors.newSingleThreadExecutor();
		
	}

	public static Auto_Taskmanager getInstance() {
		if (instance == null) {
			instance = new Auto_Taskmanager();
		}
		return instance;
	}

	public ThreadPoolExecutor getworkThreadPool() {
		return workThreadPool;
	}

	public ExecutorService getSingleThreadPool() {
		return singleThreadPool;
	}

}
