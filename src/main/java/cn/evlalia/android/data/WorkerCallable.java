/*
 * Runs a task's background step on a worker thread: it marks the task invoked, lowers the thread
 * priority, then passes doInBackground's result to postResult.
 */
package cn.evlalia.android.data;

import android.os.Process;

class WorkerCallable extends WorkerBase {
	final AsyncJobTask task ;
	WorkerCallable(AsyncJobTask task) {
		super();
		this.task = task;
	}

	@Override
	public Object call() {
		task.mTaskInvoked.set(true);
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		//noinspection unchecked
		return task.postResult(task.doInBackground(params));
	}
}
