/*
 * Relabels the filter buttons and resets their arrows whenever a popup closes, by any route.
 */
package cn.evlalia.android.cache;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final FilterHelper bar;
	
	PopupDismissListener(FilterHelper bar) {
		this.bar = bar;
	}

	@Override
	public void onDismiss() {
		bar.refreshButtons();
	}
}
