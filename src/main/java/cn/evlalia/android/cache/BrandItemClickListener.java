/*
 * Commits a tapped brand row: the browsed tab becomes brandMain and the row's data becomes brand,
 * after a snapshot of the prior state is taken for the bus post.
 */
package cn.evlalia.android.cache;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.evlalia.android.adapter.SectionModel;
import cn.evlalia.android.model.Brand;

import com.squareup.otto.Bus;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
	final FilterHelper bar;
	
	BrandItemClickListener(FilterHelper bar) {
		this.bar = bar;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v,
			int pos, long id) {
		Object item = parent
				.getItemAtPosition(pos);
		if (item instanceof SectionModel) {
			SectionModel section = (SectionModel) item;
			// Header rows change nothing but still close the popup; items that are not
			// SectionModel leave it open.
			if (!section.isHeader()) {
				Bundle state = bar.saveState();
				bar.brandMain = bar.tempBrandMain;
				bar.brand = (Brand) section
						.getData();
				Bus.getDef().post(state, bar.busAction);
			}
			bar.dismissPopup();
		}
	}
}
