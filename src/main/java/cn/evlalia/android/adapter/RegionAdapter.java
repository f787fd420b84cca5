/*
 * Shows string items as padded, centered 15sp single-line TextViews colored by a color state list,
 * ending long text with an ellipsis and reusing recycled views.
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

public class RegionAdapter extends BaseListAdapter {

	private ColorStateList textColors;
	private int padding;
	private int minHeight;
	private int inset;

	public RegionAdapter(Context context) {
		super(context);

		padding = TimeUtils.dpToPx(context, 12);
		Resources r = context.getResources();
		textColors = r.getColorStateList(R.color.book_segment_text);
		minHeight = TimeUtils.getDimensionPx(context, R.dimen.calendar_min_height);
		inset = (TimeUtils.getDimensionPx(context, R.dimen.calendar_day_width) - minHeight) / 2;
	}

	@Override
	public int getCount() {
		// Only delegates to the base count.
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
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
		} else {
			tv = (TextView) convertView;
		}
		// Items must be Strings because of this cast.
		tv.setText((String) getItem(position));
		// Applied on every bind, whether the view is new or recycled.
		tv.setMinimumHeight(minHeight);
		return tv;
	}
}
