/*
 * Closes the popup on a touch outside it and consumes that event; other touches pass on unhandled.
 */
package cn.evlalia.android.cache;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final FilterHelper bar;
	
	PopupTouchListener(FilterHelper bar) {
		this.bar = bar;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// handle touch for outside area
		switch (event.getAction()) {
		case MotionEvent.ACTION_OUTSIDE:
			bar.dismissPopup();
			return true;
		}
		return false;
	}
}
