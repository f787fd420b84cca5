/*
 * Runs tasks one at a time, in submission order, on THREAD_POOL_EXECUTOR. Each is wrapped in a
 * SerialRunnable that schedules the next when it ends, so active is non-null while a task runs.
 */
package cn.evlalia.android.data;

import android.annotation.TargetApi;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

@TargetApi(11)
class SerialExecutor implements Executor {
	final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
	Runnable active;

	protected synchronized void scheduleNext() {
		if ((active = tasks.poll()) != null) {
			AsyncJobTask.THREAD_POOL_EXECUTOR.execute(active);
		}
	}
	@Override
	public synchronized void execute(final Runnable r) {
		tasks.offer(new SerialRunnable(this,r));
		if (active == null) {
			scheduleNext();
		}
	}
}
