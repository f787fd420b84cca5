/*
 * Callback through which RangeSeekBar reports its selected minimum and maximum values.
 */
package cn.evlalia.android.views;

/**
 * 滑动范围改变事件
 *
 */
public interface OnRangeSeekBarChangeListener<T> {
	public void onValuesChanged(RangeSeekBar seekBar, T minValue, T maxValue);
}
