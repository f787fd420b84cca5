/*
 * Jumps the brand list to the section whose title was tapped in the side index, and flashes that
 * title in the hint label.
 */
package cn.evlalia.android.cache;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.evlalia.android.adapter.ItemPickerAdapter;
import cn.evlalia.android.views.SectionedTitleListView;

class SectionItemClickListener implements AdapterView.OnItemClickListener {
	final Runnable hideHintRunnable;
	final ItemPickerAdapter targetAdapter;
	final TextView hintText;
	final FilterHelper bar;
	final SectionedTitleListView mainList;
	
	SectionItemClickListener(FilterHelper bar, SectionedTitleListView mainList,
			ItemPickerAdapter targetAdapter, TextView hintText,
			Runnable hideHintRunnable) {
		this.bar = bar;
		this.mainList = mainList;
		this.targetAdapter = targetAdapter;
		this.hintText = hintText;
		this.hideHintRunnable = hideHintRunnable;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos,
			long id) {
		Object o = parent
				.getItemAtPosition(pos);
		// Only String rows, the section titles, act; other items are ignored.
		if (o instanceof String) {
			String key = (String) o;
			// List positions count header views, so the header count is added to the section's
			// adapter position.
			mainList.setSelection(mainList
					.getListView()
					.getHeaderViewsCount()
					+ targetAdapter
							.findPosition(key));
			hintText.setText(key);
			hintText.setVisibility(View.VISIBLE);
			// A pending hide is cancelled first, so the label stays a full second after the latest
			// tap.
			hintText.removeCallbacks(hideHintRunnable);
			hintText.postDelayed(hideHintRunnable, 1000);
		}
	}
}
