/*
 * Opens the brand popup when the brand button is tapped.
 */
package cn.evlalia.android.cache;

import android.view.View;

class BrandClickListener implements View.OnClickListener {
	final FilterHelper bar;
	
	BrandClickListener(FilterHelper bar) {
		this.bar = bar;
	}

	@Override
	public void onClick(View view) {
		bar.showBrandPopup();
	}
}
