/*
 * Lets a finger drag over the side title index to scrub the brand list, showing the title under
 * the finger until a second after release.
 */
package cn.evlalia.android.cache;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.evlalia.android.adapter.AutoSizeTextAdapter;
import cn.evlalia.android.adapter.ItemPickerAdapter;
import cn.evlalia.android.views.SectionedTitleListView;

class SectionTouchListener implements View.OnTouchListener {
	final ListView targetList;
	final Runnable hideHintRunnable;
	final TextView hintText;
	final AutoSizeTextAdapter hintAdapter;
	final FilterHelper bar;
	final SectionedTitleListView mainList;
	final ItemPickerAdapter targetAdapter;
	
	SectionTouchListener(FilterHelper bar, AutoSizeTextAdapter hintAdapter,
			ListView targetList, TextView hintText,
			Runnable hideHintRunnable, SectionedTitleListView mainList,
			ItemPickerAdapter targetAdapter) {
		this.bar = bar;
		this.hintAdapter = hintAdapter;
		this.targetList = targetList;
		this.hintText = hintText;
		this.hideHintRunnable = hideHintRunnable;
		this.mainList = mainList;
		this.targetAdapter = targetAdapter;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// only process if all items are visible
		if (hintAdapter.isEmpty()
				|| targetList.getFirstVisiblePosition() != 0
				|| targetList.getLastVisiblePosition() != hintAdapter
						.getCount() - 1)
			return false;

		// Child i maps to hint item i only because the whole index fits from position 0; otherwise
		// the listener returns false and the list handles touches, item clicks included.
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release or cancel replaces any earlier schedule with a hide one second later.
			hintText.removeCallbacks(hideHintRunnable);
			hintText.postDelayed(hideHintRunnable, 1000);
			break;
		default:
			// Down and move find the child whose top and bottom bracket y: a y inside the third
			// child selects the third title, and a y in no child changes nothing.
			for (int i = 0; i < targetList.getChildCount(); i++) {
				View tv = targetList.getChildAt(i);
				if (tv.getTop() < y && tv.getBottom() > y) {
					String key = (String) hintAdapter.getItem(i);
					mainList
							.setSelection(mainList
									.getListView()
									.getHeaderViewsCount()
									+ targetAdapter
											.findPosition(key));
					hintText.setText(key);
					hintText.setVisibility(View.VISIBLE);
					// The hide is cancelled so the label stays up while dragging.
					hintText.removeCallbacks(hideHintRunnable);
					break;
				}
			}
			break;
		}
		// Consuming every event keeps the list from scrolling or firing item clicks while
		// scrubbing.
		return true;
	}
}
