package com.nortetra.timertask;

import android.os.Handler;
import android.os.Looper;

import com.nortetra.GameClient;
import com.nortetra.client.AsyncHttpManager;
import com.nortetra.message.user.HeartbeatMessage;
import com.nortetra.pojo.User;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时任务: after a login, a heartbeat goes to the server at once and then every HEARTBEAT_PERIOD;
 * its reply tells a dropped session (and brings pending system notices). The heartbeat is sent from
 * the main thread, whose looper the HTTP client answers on.
 */
public class GameTaskManager {

	/**
	 * 30 * 1000 ms gives a heartbeat every 30 seconds.
	 */
	public static final long HEARTBEAT_PERIOD = 30 * 1000L;

	private static GameTaskManager instance = new GameTaskManager();

	private Timer timer;

	/**
	 * The heartbeat runs on the main looper, not on the timer thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Runnable heartbeat = new Runnable() {
		@Override
		public void run() {
			User user = GameClient.getInstance().getUser();
			// Before login there is no user. The tick then sends nothing, but the timer keeps
			// running.
			if (user != null) {
				HeartbeatMessage message = new HeartbeatMessage();
				message.setUserId(user.getId());
				message.setMac(GameClient.getInstance().getMAC());
				AsyncHttpManager.getInstance().sendMsg(message);
			}
		}
	};

	public static GameTaskManager getInstance() {
		return instance;
	}

	/**
	 * Starts (or restarts) the heartbeat.
	 */
	public synchronized void run() {
		// Stops any earlier timer first, so at most one heartbeat schedule is ever running.
		quit();
		// A daemon timer thread does not keep the process alive.
		timer = new Timer("GameTaskManager", true);
		// Delay 0 sends the first beat at once. schedule() is fixed-delay, so a late tick pushes
		// back the ones after it.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Only posts to the main handler. The message itself is built and sent on the main
				// thread.
				mainHandler.post(heartbeat);
			}
		}, 0, HEARTBEAT_PERIOD);
	}

	public synchronized void quit() {
		if (timer != null) {
			// cancel stops future ticks only. A heartbeat already posted to the main handler still
			// runs.
			timer.cancel();
			timer = null;
		}
	}
}
