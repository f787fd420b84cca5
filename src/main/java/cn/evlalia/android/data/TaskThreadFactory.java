/*
 * Creates threads named "AsyncTask #1", "AsyncTask #2" and so on, and the atomic counter keeps the
 * numbers unique across concurrent calls.
 */
package cn.evlalia.android.data;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class TaskThreadFactory implements ThreadFactory {
	private final AtomicInteger threadNumber = new AtomicInteger(1);
	@Override
	public Thread newThread(Runnable r) {
		return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
	}
}
