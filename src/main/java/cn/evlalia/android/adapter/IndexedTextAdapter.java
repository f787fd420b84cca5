/*
 * Shows string items as padded, centered 15sp TextViews colored by a color state list, reusing
 * recycled views. indexOf gives a position for a value.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.data.TimeUtils;

import java.util.List;

public class IndexedTextAdapter extends BaseListAdapter {

	private ColorStateList textColors;
	private int padding;
	private int minHeight;
	private int inset;

	public IndexedTextAdapter(Context context) {
		super(context);

		padding = TimeUtils.dpToPx(context, 12);
		Resources r = context.getResources();
		textColors = r.getColorStateList(R.color.book_segment_text);
		minHeight = TimeUtils.getDimensionPx(context, R.dimen.calendar_min_height);
		inset = (TimeUtils.getDimensionPx(context, R.dimen.calendar_day_width) - minHeight) / 2;
	}

	/**
	 * Linear scan by equals, which requires every item to be a String. Returns 0 for a null, empty
	 * or absent value, so a miss looks like a match at position 0.
	 */
	public int indexOf(String value) {
		if (!TextUtils.isEmpty(value)) {
			int index = 0;
			for (String k : (List<String>) items) {
				if (k.equals(value))
					return index;
				index++;
			}
		}
		return 0;
	}

	/**
	 * Only delegates to the base count.
	 */
	@Override
	public int getCount() {
		return super.getCount();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView == null) {
			tv = new TextView(context);
			tv.setPadding(padding, padding, padding, padding);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(textColors);
		} else {
			tv = (TextView) convertView;
		}
		tv.setText((String) getItem(position));
		// Applied on every bind, whether the view is new or recycled.
		tv.setMinimumHeight(minHeight);
		return tv;
	}
}
