/*
 * Converts int, short and long values to and from byte arrays, high byte first; for example
 * intToBytes(258) gives {0, 0, 1, 2}, and bytesToInt turns that back into 258.
 */
package com.nortetra.io;

/**
 * Fixed-width number coding of the wire, high byte first.
 */
public class MathUtil {

	public static byte[] intToBytes(int n) {
		return new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n };
	}

	public static int bytesToInt(byte[] b) {
		// Each byte is masked with 0xff so that a negative byte adds no sign bits to the higher
		// positions.
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	public static byte[] shortToBytes(short n) {
		return new byte[] { (byte) (n >>> 8), (byte) n };
	}

	public static short bytesToShort(byte[] b) {
		return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
	}

	public static byte[] longToBytes(long n) {
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			b[i] = (byte) (n >>> (56 - 8 * i));
		}
		return b;
	}

	public static long bytesToLong(byte[] b) {
		long n = 0;
		for (int i = 0; i < 8; i++) {
			n = (n << 8) | (b[i] & 0xff);
		}
		return n;
	}
}
