package cn.evlalia.android.model;

import java.util.List;

/**
 * One page of the appreciate list (index/appreciate).
 */
public class ItemGroup {

	private List<Viewpoint> viewpoints;

	public void setViewpoints(List<Viewpoint> viewpoints) {
		this.viewpoints = viewpoints;
	}

	public List<Viewpoint> getItems() {
		return viewpoints;
	}
}
