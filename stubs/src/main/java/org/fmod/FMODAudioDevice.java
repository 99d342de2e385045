/*
 * Stand-in for FMOD Ex's Java audio device (fmodex.jar and its native library, not to be had):
 * start() and stop() only record whether the device runs; no sound is played.
 */
package org.fmod;

public class FMODAudioDevice {
	private boolean running = false;

	public FMODAudioDevice() {
	}

	public synchronized void start() {
		running = true;
	}

	public synchronized void stop() {
		running = false;
	}

	public synchronized boolean isRunning() {
		return running;
	}
}
