/*
 * Inflates a day cell for each CalendarDay and passes the day number and a state code to
 * CalendarTextView.bind, showing the fill view only for checked-in days.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.evlalia.android.R;
import cn.evlalia.android.model.CalendarDay;
import cn.evlalia.android.views.CalendarTextView;

public class CalendarAdapter extends BaseListAdapter {

	public CalendarAdapter(Context context) {
		super(context);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.calendar_day_layout, parent, false);

		CalendarTextView cell = (CalendarTextView) convertView.findViewById(R.id.cal_day);
		View fill = convertView.findViewById(R.id.cal_fill);
		CalendarDay day = (CalendarDay) getItem(position);
		// Earlier tests win: today gives 2 even when checked in, then checked in gives 3, in the
		// current month 1, otherwise 0.
		int state = day.isToday() ? 2 : day.isCheckedIn() ? 3 : day.isInCurrentMonth() ? 1 : 0;

		// Set both ways, so a recycled cell never keeps the previous day's fill.
		if (day.isCheckedIn()) {
			fill.setVisibility(View.VISIBLE);
		} else {
			fill.setVisibility(View.GONE);
		}
		cell.bind(day.getDay(), state);
		return convertView;
	}

}
