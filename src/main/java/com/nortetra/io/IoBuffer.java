/*
 * Writes primitives, length-prefixed byte blocks, UTF-8 strings and file contents into a growable
 * byte array, and reads them back through one shared cursor. Values are read in the order they
 * were put, usually from a second buffer built over toByteArray's output, as main shows. Writes
 * grow the array when the cursor nears its end.
 */
package com.nortetra.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class IoBuffer {

	private byte[] buffer = null;

	/**
	 * Grow step for AddPostion; it stays 1024 for buffers that wrap an existing array.
	 */
	private int minCapacity = 1024;

	private int postion = 0;

	private IoBuffer(int capacity) {
		minCapacity = capacity;
		buffer = new byte[minCapacity];
	}

	private IoBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	/**
	 * Puts write their bytes before calling this, so growing once the cursor is within 8 bytes of
	 * the end keeps room for the next primitive. Example: with length 1024, a cursor reaching 1016
	 * grows the array to 2048.
	 */
	public void AddPostion(int size) {
		postion += size;
		if (postion >= buffer.length - 8) {
			byte[] b = new byte[buffer.length + minCapacity];
			System.arraycopy(buffer, 0, b, 0, postion);
			buffer = b;
		}
	}

	public static IoBuffer allocate(byte[] buffer) {
		return new IoBuffer(buffer);
	}

	public static IoBuffer allocate(int capacity) {
		return new IoBuffer(capacity);
	}

	public void putInt(int num) {
		byte[] b = MathUtil.intToBytes(num);
		for (int i = 0; i < b.length; i++) {
			buffer[postion + i] = b[i];
		}
		AddPostion(4);
	}

	public int getInt() {
		byte[] b = new byte[4];
		System.arraycopy(buffer, postion, b, 0, b.length);
		AddPostion(4);
		return MathUtil.bytesToInt(b);
	}

	public void putShort(short num) {
		byte[] b = MathUtil.shortToBytes(num);
		for (int i = 0; i < b.length; i++) {
			buffer[postion + i] = b[i];
		}
		AddPostion(2);
	}

	public short getShort() {
		byte[] b = new byte[2];
		System.arraycopy(buffer, postion, b, 0, b.length);
		AddPostion(2);
		return MathUtil.bytesToShort(b);
	}

	public void putLong(long num) {
		byte[] b = MathUtil.longToBytes(num);
		for (int i = 0; i < b.length; i++) {
			buffer[postion + i] = b[i];
		}
		AddPostion(8);
	}

	public long getLong() {
		byte[] b = new byte[8];
		System.arraycopy(buffer, postion, b, 0, b.length);
		AddPostion(8);
		return MathUtil.bytesToLong(b);
	}

	/**
	 * The array grows by exactly size when the block would reach the 8-byte margin. Example:
	 * length 1024, cursor 1000 after the prefix and 100 bytes give length 1124 and cursor 1100.
	 */
	public void putBytes(byte[] bytes) {
		int size = bytes.length;
		putInt(size);
		if (postion + size > buffer.length - 8) {
			byte[] b = new byte[buffer.length + size];
			System.arraycopy(buffer, 0, b, 0, postion);
			buffer = b;
		}
		System.arraycopy(bytes, 0, buffer, postion, size);
		postion += size;
	}

	/**
	 * A negative length prefix, or one past the array end, throws IndexOutOfBoundsException before
	 * anything is allocated.
	 */
	public byte[] getBytes() {
		int size = checkedSize(getInt());
		byte[] bytes = new byte[size];
		System.arraycopy(buffer, postion, bytes, 0, size);
		postion += size;
		return bytes;
	}

	public void putString(String s) {
		try {
			byte[] b = s.getBytes("utf-8");
			putBytes(b);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public String getString() {
		byte[] b = getBytes();
		String s = "";
		try {
			s = new String(b, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return s;
	}

	public void putByte(byte b) {
		buffer[postion] = b;
		AddPostion(1);
	}

	public byte getByte() {
		byte b = buffer[postion];
		AddPostion(1);
		return b;
	}

	/**
	 * Returns cursor+8 bytes: everything written, followed by 8 zero bytes.
	 */
	public byte[] toByteArray() {
		byte[] b = new byte[postion+8];
		System.arraycopy(buffer, 0, b, 0, postion);
		return b;
	}

	public int length() {
		return buffer.length;
	}

	/**
	 * A null file counts as empty. Example: a 300-byte file with oldSize 100 writes a 200-byte
	 * block, while an oldSize of 300 or more, or a negative one, writes an empty block.
	 */
	public void putFile(File file, int oldSize) {
		byte[] ret = null;
		try {
			if (file != null) {
				InputStream in = new FileInputStream(file);
				ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
				byte[] b = new byte[1024];
				int n;
				while ((n = in.read(b)) != -1) {
					out.write(b, 0, n);
				}
				in.close();
				out.close();
				ret = out.toByteArray();
			} else {
				ret = new byte[0];
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		int fileSize = ret.length;
		// only the part past oldSize is written; oldSize 0 writes the whole file
		if (oldSize > 0 && oldSize < fileSize) {
			int size = fileSize - oldSize;
			byte[] newBytes = new byte[size];
			System.arraycopy(ret, oldSize, newBytes, 0, size);
			putBytes(newBytes);
		} else if (oldSize == 0) {
			putBytes(ret);
		} else {
			putBytes(new byte[0]);
		}

	}

	/**
	 * Reads one length-prefixed block into fileName, replacing any earlier contents; errors are
	 * printed and the File is still returned.
	 */
	public File getFile(String fileName) {
		File file = new File(fileName);
		try {
			if (file.exists()) {
				file.createNewFile();
			}
			FileOutputStream os = new FileOutputStream(file);
			int size = checkedSize(getInt());
			byte[] bytes = new byte[size];
			System.arraycopy(buffer, postion, bytes, 0, size);
			postion += size;
			os.write(bytes);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * The limit is the bytes left after the cursor, not the bytes written.
	 */
	private int checkedSize(int size) {
		if (size < 0 || size > buffer.length - postion) {
			throw new IndexOutOfBoundsException("size " + size + " at " + postion + " of " + buffer.length);
		}
		return size;
	}

	/**
	 * Any nonzero byte reads as true.
	 */
	public boolean getBoolean() {
		return getByte() == 0 ? false : true;
	}

	public void putBoolean(boolean b) {
		if (b) {
			putByte((byte) 1);
		} else {
			putByte((byte) 0);
		}
	}

	/**
	 * Also resets minCapacity and the cursor, so the object holds no array afterward.
	 */
	public void close() {
		buffer = null;
		minCapacity = 1024;
		postion = 0;
	}

	/**
	 * Round-trip check: values come back in the order they were written.
	 */
	public static void main(String[] args) {
		IoBuffer buf = IoBuffer.allocate(500);
		buf.putInt(1);
		buf.putString("woca ! 我是谁");
		buf.putLong(1244444444444444L);

		IoBuffer buf2 = IoBuffer.allocate(buf.toByteArray());

		System.out.println(buf2.getInt());
		System.out.println(buf2.getString());
		System.out.println(buf2.getLong());
	}
}
