/*
 * Shows each position as a centered black number in a TextView at least 100 px tall. The row at
 * getSectionCount, fixed at 50, gets a dark background.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evlalia.android.views.SectionedAdapter;

public class NumberPickerAdapter extends BaseListAdapter implements SectionedAdapter {

	public NumberPickerAdapter(Context context) {
		super(context);
	}

	@Override
	public int getSectionCount() {
		return 50;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionCount();

		// convertView is ignored, so every call builds a fresh view.
		TextView view = new TextView(context);
		view.setText(Integer.toString(position));
		view.setBackgroundColor(position == section ? 0xFF232323 : 0);
		view.setTextColor(0xFF000000);
		view.setMinimumHeight(100);
		view.setGravity(Gravity.CENTER);
		return view;
	}

}
