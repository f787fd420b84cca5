package cn.evlalia.android.views;

/**
 * 滑动范围改变事件
 *
 */
public interface OnRangeSeekBarChangeListener {
	/**
	 * minValue and maxValue are the selected values, converted by NumberType.
	 */
	public void onValuesChanged(RangeSeekBar seekBar, Object minValue, Object maxValue);
}
