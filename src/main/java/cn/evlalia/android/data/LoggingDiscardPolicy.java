/*
 * Rejection handler whose superclass drops the oldest queued task and retries the rejected one,
 * after which it logs the pool size and queue length.
 */
package cn.evlalia.android.data;

import java.util.concurrent.ThreadPoolExecutor;

final class LoggingDiscardPolicy extends ThreadPoolExecutor.DiscardOldestPolicy{
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
		super.rejectedExecution(r, e);
		AsyncJobTask.logger.error("rejected Execution!");
		if(e!=null){
			AsyncJobTask.logger.error("pool size:"+e.getPoolSize()+" queue count:"+(e.getQueue()==null?0:e.getQueue().size()));
		}
	}
}
