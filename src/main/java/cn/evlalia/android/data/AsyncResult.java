/*
 * Bundles a task with its arguments for ResultHandler to unpack from a Message.
 */
package cn.evlalia.android.data;

@SuppressWarnings("rawtypes")
class AsyncResult {
	final AsyncJobTask task;
	final Object[] params;

	AsyncResult(AsyncJobTask task, Object... params) {
		this.task = task;
		this.params = params;
	}
}
