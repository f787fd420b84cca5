/*
 * Drops the committed sort, posting the prior state only if an order was set, then closes the
 * popup.
 */
package cn.evlalia.android.cache;

import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Bus;

class ClearClickListener implements View.OnClickListener {
	final FilterHelper bar;
	
	ClearClickListener(FilterHelper bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View view) {
		if (bar.sortOrder != -1) {
			Bundle state = bar.saveState();
			bar.sortMain = 0;
			bar.sortOrder = -1;
			Bus.getDef().post(state, bar.busAction);
		}
		bar.dismissPopup();
	}
}
