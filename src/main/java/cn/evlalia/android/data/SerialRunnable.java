/*
 * Wraps one task for SerialExecutor; the finally block starts the next queued task even if this
 * one throws.
 */
package cn.evlalia.android.data;

class SerialRunnable implements Runnable {
	final SerialExecutor outer;
	final Runnable runnable;
	SerialRunnable(SerialExecutor outer, Runnable runnable) {
		this.outer = outer;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		try {
			runnable.run();
		} finally {
			outer.scheduleNext();
		}
	}
}
