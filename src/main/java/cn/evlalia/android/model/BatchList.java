package cn.evlalia.android.model;

import java.util.List;

/**
 * One page of store items (shop/getlist). items stays null until setItems.
 */
public class BatchList {

	private List<StoreItem> items;

	public List<StoreItem> getItems() {
		return items;
	}

	public void setItems(List<StoreItem> items) {
		this.items = items;
	}
}
