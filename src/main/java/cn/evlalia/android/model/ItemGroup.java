package cn.evlalia.android.model;

import java.util.List;

/**
 * One page of the appreciate list (index/appreciate).
 */
public class ItemGroup {

	private List<ViewpointClickEvent> viewpoints;

	public void setViewpoints(List<ViewpointClickEvent> viewpoints) {
		this.viewpoints = viewpoints;
	}

	public List<ViewpointClickEvent> getItems() {
		return viewpoints;
	}
}
