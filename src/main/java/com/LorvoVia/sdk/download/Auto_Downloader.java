/*
 * Splits one HTTP download among worker threads, and each thread writes its own byte range into a
 * shared temporary file. The calling thread polls the workers and adds up their per-thread
 * counters in done to report progress. On success it renames the file. The volatile threadState
 * and failed flags are how the caller and the workers stop one another.
 */
package com.LorvoVia.sdk.download;

import android.content.Context;

import com.LorvoVia.sdk.utils.AUTODEBUG;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (a game's APK) over several threads, each fetching its own byte range. The
 * constructor asks the server for the size. download() blocks, telling the listener the bytes
 * done so far (about twice a second and at the end; -1 on failure), and saves the file as
 * dir/<last URL segment>, which appears only once it is complete. setThreadState(2) (stop) or
 * (4) (error) makes a running download give up.
 */
public class Auto_Downloader {
	private static final String TAG = "Auto_Downloader";
	private static final int TIMEOUT = 30000;
	public static final int STATE_RUNNING = 1;

	private final String url;
	private final int threadCount;
	private int fileSize;
	private volatile int threadState = STATE_RUNNING;
	private volatile boolean failed;
	private final int[] done;

	public Auto_Downloader(Context context, String url, int threadCount) throws IOException {
		this.url = url;
		// There is at least one thread, so the block size below never divides by zero.
		this.threadCount = Math.max(1, threadCount);
		this.done = new int[this.threadCount];
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("server answered " + conn.getResponseCode());
			}
			fileSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		// A length of -1 (not sent) or 0 is refused, because the temporary file is sized from it
		// and split into ranges.
		if (fileSize <= 0) {
			throw new IOException("unknown file size");
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setThreadState(int state) {
		this.threadState = state;
	}

	public void download(Context context, String url, File dir, Auto_DownloadProgressListener listener) throws Exception {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		final File temp = new File(dir, fileName + ".tmp");
		File target = new File(dir, fileName);
		RandomAccessFile raf = new RandomAccessFile(temp, "rw");
		// The full length is set first so that each thread can seek straight to its own offset.
		raf.setLength(fileSize);
		raf.close();

		// This is ceiling division. For 10 bytes over 3 threads, block is 4, which gives the
		// ranges 0-3, 4-7 and 8-9.
		int block = (fileSize + threadCount - 1) / threadCount;
		Thread[] threads = new Thread[threadCount];
		for (int i = 0; i < threadCount; i++) {
			final int index = i;
			final int start = i * block;
			final int end = Math.min(fileSize, start + block) - 1;
			threads[i] = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						fetchRange(temp, index, start, end);
					} catch (IOException e) {
						AUTODEBUG.e(TAG, "part " + index + " failed: " + e.getMessage());
						failed = true;
					}
				}
			});
			threads[i].start();
		}
		while (true) {
			boolean alive = false;
			for (Thread t : threads) {
				// Each join waits at most half a second, and this paces the progress reports. A
				// thread still alive after its join keeps the loop going.
				t.join(500);
				alive |= t.isAlive();
			}
			// A stop from outside returns at once. The listener is not called, and the temporary
			// file stays in place.
			if (threadState != STATE_RUNNING) {
				return;
			}
			if (failed) {
				listener.onDownloadSize(-1);
				return;
			}
			if (!alive) {
				break;
			}
			listener.onDownloadSize(downloaded());
		}
		if (!temp.renameTo(target)) {
			listener.onDownloadSize(-1);
			return;
		}
		listener.onDownloadSize(downloaded());
	}

	private int downloaded() {
		int sum = 0;
		for (int d : done) {
			sum += d;
		}
		return sum;
	}

	private void fetchRange(File file, int index, int start, int end) throws IOException {
		// A thread with an empty range returns at once. For example, with 3 bytes over 4 threads,
		// block is 1 and the last range runs from 3 to 2.
		if (start > end) {
			return;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		try {
			int code = conn.getResponseCode();
			InputStream in = conn.getInputStream();
			// A 200 answer instead of 206 means the whole body is coming, so the bytes before this
			// range are skipped. skip may return fewer bytes than asked, hence the loop.
			if (code == HttpURLConnection.HTTP_OK && start > 0) {
				// the server ignores ranges: skip to this part's start
				long skipped = 0;
				while (skipped < start) {
					long n = in.skip(start - skipped);
					if (n <= 0) {
						throw new IOException("short body");
					}
					skipped += n;
				}
			}
			raf.seek(start);
			byte[] buffer = new byte[8192];
			int want = end - start + 1;
			int len;
			// Each read is capped at the bytes this range still needs, so even a full-body answer
			// stops at end.
			while (done[index] < want && threadState == STATE_RUNNING
					&& (len = in.read(buffer, 0, Math.min(buffer.length, want - done[index]))) != -1) {
				raf.write(buffer, 0, len);
				done[index] += len;
			}
			in.close();
			// Ending short while still running counts as a failure. A stop also leaves the range
			// short, but without throwing.
			if (threadState == STATE_RUNNING && done[index] < want) {
				throw new IOException("short body");
			}
		} finally {
			raf.close();
			conn.disconnect();
		}
	}
}
