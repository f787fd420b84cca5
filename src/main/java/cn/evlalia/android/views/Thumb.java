/*
 * Identifies which RangeSeekBar handle, minimum or maximum, a touch has grabbed.
 */
package cn.evlalia.android.views;

/**
 * 支持的Thumb类型
 *
 */
enum Thumb {
	MIN,MAX;
}
