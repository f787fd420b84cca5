/*
 * Click handler that posts its store item to the Bus.getDef() bus under the "store_action" tag and
 * does nothing when it holds a null item.
 */
package cn.evlalia.android.adapter;

import android.view.View;

import com.squareup.otto.Bus;

import cn.evlalia.android.model.StoreItem;

class ExchangeClickListener implements View.OnClickListener {

	final ExchangeAdapter adapter;
	final StoreItem item;

	ExchangeClickListener(ExchangeAdapter adapter, StoreItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item != null) {
			Bus.getDef().post(item, "store_action");
		}
	}
}
