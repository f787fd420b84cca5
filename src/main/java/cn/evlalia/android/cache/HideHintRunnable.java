/*
 * Hides the brand popup's section hint label; the click and touch listeners schedule and cancel
 * one shared instance.
 */
package cn.evlalia.android.cache;

import android.view.View;
import android.widget.TextView;

class HideHintRunnable implements Runnable {
	final TextView hintText;
	final FilterHelper bar;
	
	HideHintRunnable(FilterHelper bar, TextView hintText) {
		this.bar = bar;
		this.hintText = hintText;
	}
	
	@Override
	public void run() {
		hintText.setVisibility(View.GONE);
	}
}
