/*
 * Switches the brand popup to another catalog group and reloads both lists; nothing is committed
 * until a brand is picked, which copies tempBrandMain into brandMain.
 */
package cn.evlalia.android.cache;

import android.view.View;
import android.widget.ListView;

import cn.evlalia.android.adapter.AutoSizeTextAdapter;
import cn.evlalia.android.adapter.ItemPickerAdapter;
import cn.evlalia.android.views.SectionedTitleListView;

class TabClickListener implements View.OnClickListener {
	final int index;
	final View[] tabs;
	final FilterHelper bar;
	final SectionedTitleListView mainList;
	final ListView targetList;
	final ItemPickerAdapter targetAdapter;
	final AutoSizeTextAdapter hintAdapter;

	TabClickListener(FilterHelper bar, int index, View[] tabs,
			SectionedTitleListView mainList, ListView targetList,
			ItemPickerAdapter targetAdapter, AutoSizeTextAdapter hintAdapter) {
		this.bar = bar;
		this.index = index;
		this.tabs = tabs;
		this.mainList = mainList;
		this.targetList = targetList;
		this.targetAdapter = targetAdapter;
		this.hintAdapter = hintAdapter;
	}

	@Override
	public void onClick(View view) {
		// Tapping the tab already shown skips the reload; otherwise the same adapters are refilled
		// in place.
		if(bar.tempBrandMain != index) {
			bar.tempBrandMain = index;
			bar.refreshBrandList(tabs, mainList, targetList,
					targetAdapter, hintAdapter);
		}
	}
}
