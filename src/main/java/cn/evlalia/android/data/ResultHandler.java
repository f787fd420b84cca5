/*
 * Runs task callbacks on this Handler's thread: what 1 finishes the task with params[0], what 2
 * reports progress, and any other code is ignored.
 */
package cn.evlalia.android.data;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		AsyncResult result = (AsyncResult) msg.obj;
		switch (msg.what) {
		case 1:
			// There is only one result
			result.task.finish(result.params[0]);
			break;
		case 2:
			result.task.onProgressUpdate(result.params);
			break;
		}
	}
}
