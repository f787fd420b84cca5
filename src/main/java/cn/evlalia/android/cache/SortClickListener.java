/*
 * Opens the sort popup when the sort button is tapped.
 */
package cn.evlalia.android.cache;

import android.view.View;

class SortClickListener implements View.OnClickListener {
	final FilterHelper bar;

	SortClickListener(FilterHelper bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View view) {
		bar.showSortPopup();
	}
}
