/*
 * Enum holding exactly two constants, PRE then POST, in that ordinal order.
 */
package cn.evlalia.android.data;

public enum ApiEvent{
	PRE,
	POST
}
