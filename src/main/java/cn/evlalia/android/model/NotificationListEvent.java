package cn.evlalia.android.model;

import java.util.List;

/**
 * One page of store orders (shop/record) or messages (shop/remind). The list stays null until set.
 */
public class NotificationListEvent {

	private List<Widget> items;

	public void setItems(List<Widget> items) {
		this.items = items;
	}

	public List<Widget> getOptions() {
		return items;
	}
}
