/*
 * Sends a tap on the advanced-filter button to the helper, which starts the filter screen.
 */
package cn.evlalia.android.cache;

import android.view.View;

class AdvFilterClickListener implements View.OnClickListener {
	final FilterHelper bar;
	
	AdvFilterClickListener(FilterHelper bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View view) {
		bar.openAdvFilter();
	}
}
