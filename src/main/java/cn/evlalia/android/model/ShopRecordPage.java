package cn.evlalia.android.model;

import java.util.List;

/**
 * One page of store orders (shop/record) or messages (shop/remind). The list stays null until set.
 */
public class ShopRecordPage {

	private List<ShopRecord> items;

	public void setItems(List<ShopRecord> items) {
		this.items = items;
	}

	public List<ShopRecord> getItems() {
		return items;
	}
}
