/*
 * Callable base whose params field carries the arguments for the background call.
 */
package cn.evlalia.android.data;

import java.util.concurrent.Callable;

@SuppressWarnings("rawtypes")
abstract class WorkerBase implements Callable {
	Object[] params;
}
