/*
 * Commits the browsed sort field together with this order index, then closes the popup.
 */
package cn.evlalia.android.cache;

import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Bus;

class OrderClickListener implements View.OnClickListener {
	final int index;
	final FilterHelper bar;
	
	OrderClickListener(FilterHelper bar, int index) {
		this.bar = bar;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		// Posts only on a real change: with sortMain 1 and sortOrder 0, tapping order 0 on tab 1
		// just closes the popup.
		if (bar.tempSortMain != bar.sortMain || bar.sortOrder != index) {
			Bundle state = bar.saveState();
			bar.sortMain = bar.tempSortMain;
			bar.sortOrder = index;
			Bus.getDef().post(state, bar.busAction);
		}
		bar.dismissPopup();
	}
}
