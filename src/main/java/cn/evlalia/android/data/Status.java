/*
 * Three constants, PENDING, RUNNING and FINISHED, in that ordinal order.
 */
package cn.evlalia.android.data;

public enum Status {
	PENDING,
	RUNNING,
	FINISHED
}
