/*
 * Switches the sort popup's browsed field tab and redraws the highlights without committing; a
 * later order-text tap commits.
 */
package cn.evlalia.android.cache;

import android.view.View;
import android.widget.TextView;

class MainTabClickListener implements View.OnClickListener {
	final int index;
	final View[] tabs;
	final FilterHelper bar;
	final TextView[] texts;
	
	MainTabClickListener(FilterHelper bar, int index, View[] tabs,
			TextView[] texts) {
		this.bar = bar;
		this.index = index;
		this.tabs = tabs;
		this.texts = texts;
	}

	@Override
	public void onClick(View view) {
		// Tapping the tab already browsed does nothing.
		if(bar.tempSortMain != index) {
			bar.tempSortMain = index;
			bar.updateTabSelection(tabs, texts);
		}
	}
}
