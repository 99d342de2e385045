/*
 * Stand-in for FMOD Ex's Java audio device (fmodex.jar and its native library, not to be had):
 * start() and stop() do nothing; no sound is played.
 */
package org.fmod;

public class FMODAudioDevice {
	public FMODAudioDevice() {
	}

	public void start() {
	}

	public void stop() {
	}
}
