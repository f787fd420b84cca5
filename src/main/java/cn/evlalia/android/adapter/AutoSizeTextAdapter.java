/*
 * Shows each string item in a centered, single-line TextView whose pixel text size is the largest
 * value, counting down from the max text-size dimension, at which the text measures no wider than
 * the width dimension. getView creates a view or reuses the recycled one. It then asks fitTextSize
 * for a size, measured with a copy of that view's paint, and applies the size before the text.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.data.TimeUtils;

public class AutoSizeTextAdapter extends BaseListAdapter {

	private int verticalPadding;
	private int maxTextSize;
	private int maxWidth;
	/**
	 * Scratch paint for measuring, so changing its size never changes the paint a view draws with.
	 */
	private TextPaint measurePaint = new TextPaint();

	public AutoSizeTextAdapter(Context context) {
		super(context);
		maxWidth = TimeUtils.getDimensionPx(context, R.dimen.text_rank_width);

		verticalPadding = TimeUtils.getDimensionPx(context, R.dimen.text_rank_vertical_padding);
		maxTextSize = TimeUtils.getDimensionPx(context, R.dimen.text_rank_max_text_size);
	}

	// Shrinks the text size one pixel at a time until the text fits into maxWidth
	private float fitTextSize(TextPaint paint, String text) {
		if (TextUtils.isEmpty(text))
			return maxTextSize;
		// Copies the view's typeface and other paint settings, so the width is measured as the
		// view would draw the text.
		measurePaint.set(paint);

		// Example: with a max size of 40 px, if the text measures 220 px at 40 and maxWidth is
		// 200, the size drops one pixel per pass until the width is 200 or less.
		float s = maxTextSize;
		measurePaint.setTextSize(s);
		while (measurePaint.measureText(text) > maxWidth) {
			measurePaint.setTextSize(--s);
		}
		return s;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = new TextView(context, null, 0);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(0xFFD89306);
			view.setSingleLine(true);
			// With no ellipsis the text is never cut short; shrinking is what makes it fit.
			view.setEllipsize(null);
			view.setPadding(0, verticalPadding, 0, verticalPadding);
		} else {
			view = (TextView) convertView;
		}
		TextPaint paint = view.getPaint();
		String item = (String) getItem(position);
		// The size is in pixels because fitTextSize works from pixel dimensions. It is reapplied
		// on every bind, so a recycled view never keeps the size fitted for an earlier item.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitTextSize(paint, item));
		view.setText(item);
		return view;
	}

}
