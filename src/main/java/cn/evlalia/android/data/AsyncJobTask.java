package cn.evlalia.android.data;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background job in the manner of the platform's AsyncTask: onPreExecute on the calling (main)
 * thread, doInBackground on the pool, one job of the serial queue at a time, then onPostExecute or
 * onCancelled on the main thread through ResultHandler. Must be loaded and executed on the main
 * thread.
 */
public abstract class AsyncJobTask {
	protected static final Logger logger = Logger.getLogger(AsyncJobTask.class);
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(10), new TaskThreadFactory(), new LoggingDiscardPolicy());
	private static final Executor SERIAL_EXECUTOR = new SerialExecutor();
	private static final ResultHandler HANDLER = new ResultHandler();

	final AtomicBoolean mTaskInvoked = new AtomicBoolean();
	private final WorkerCallable worker = new WorkerCallable(this);
	private final FutureTask<Object> future = new FutureTask<Object>(worker) {
		@Override
		protected void done() {
			try {
				postResultIfNotInvoked(get());
			} catch (InterruptedException e) {
				logger.warnThrowable(e);
			} catch (ExecutionException e) {
				throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
			} catch (CancellationException e) {
				postResultIfNotInvoked(null);
			}
		}
	};
	private volatile Status status = Status.PENDING;

	protected abstract Object doInBackground(Object... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onProgressUpdate(Object... values) {
	}

	protected void onCancelled() {
	}

	/** Cancelled before it started: the worker never posts, so the result is posted here. */
	private void postResultIfNotInvoked(Object result) {
		if (!mTaskInvoked.get()) {
			postResult(result);
		}
	}

	Object postResult(Object result) {
		HANDLER.obtainMessage(1, new AsyncResult(this, result)).sendToTarget();
		return result;
	}

	void finish(Object result) {
		if (isCancelled()) {
			onCancelled();
		} else {
			onPostExecute(result);
		}
		status = Status.FINISHED;
	}

	public final Status getStatus() {
		return status;
	}

	public final boolean isCancelled() {
		return future.isCancelled();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return future.cancel(mayInterruptIfRunning);
	}

	/** The subclasses cast their parameters to Void[], so no arguments means an empty Void[]. */
	public final AsyncJobTask execute() {
		return execute(new Void[0]);
	}

	public final AsyncJobTask execute(Object... params) {
		if (status != Status.PENDING) {
			throw new IllegalStateException("Cannot execute task: the task is " + status);
		}
		status = Status.RUNNING;
		onPreExecute();
		worker.params = params;
		SERIAL_EXECUTOR.execute(future);
		return this;
	}
}
