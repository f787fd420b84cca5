package cn.evlalia.android.model;

import java.util.List;

/**
 * One page of the appreciate list (index/appreciate).
 */
public class ItemGroup {

	private List<Viewpoint> items;

	public void setItems(List<Viewpoint> items) {
		this.items = items;
	}

	public List<Viewpoint> getItems() {
		return items;
	}
}
