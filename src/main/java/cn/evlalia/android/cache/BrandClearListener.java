/*
 * Clears the committed brand and its tab, posts the prior state, then closes the popup, posting
 * even when no brand was set.
 */
package cn.evlalia.android.cache;

import android.os.Bundle;
import android.view.View;

import com.squareup.otto.Bus;

class BrandClearListener implements View.OnClickListener {
	final FilterHelper bar;
	
	BrandClearListener(FilterHelper bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View view) {
		Bundle state = bar.saveState();
		bar.brandMain = 0;
		bar.brand = null;
		Bus.getDef().post(state, bar.busAction);
		bar.dismissPopup();
	}
}
