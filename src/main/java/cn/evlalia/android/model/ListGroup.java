package cn.evlalia.android.model;

import java.util.List;

/**
 * The home page data (index/hot). Each list stays null when its section was absent. The
 * maybe-interested list is appended to by HomeFragment, so it must stay mutable.
 */
public class ListGroup {

	private List<Cigarette> newArrivals;
	private List<Viewpoint> hotViewpoints;
	private List<Cigarette> maybeInterested;
	private List<Banner> topBigPhotos;

	public void setNewArrivals(List<Cigarette> newArrivals) {
		this.newArrivals = newArrivals;
	}

	/** The new arrivals. */
	public List<Cigarette> getNewArrivals() {
		return newArrivals;
	}

	public void setHotViewpoints(List<Viewpoint> hotViewpoints) {
		this.hotViewpoints = hotViewpoints;
	}

	/** The hot viewpoints. */
	public List<Viewpoint> getHotViewpoints() {
		return hotViewpoints;
	}

	public void setMaybeInterested(List<Cigarette> maybeInterested) {
		this.maybeInterested = maybeInterested;
	}

	/** The maybe-interested cigarettes. */
	public List<Cigarette> getMaybeInterested() {
		return maybeInterested;
	}

	public void setTopBigPhotos(List<Banner> topBigPhotos) {
		this.topBigPhotos = topBigPhotos;
	}

	/** The banners. */
	public List<Banner> getTopBigPhotos() {
		return topBigPhotos;
	}

	/** Takes over all four lists of other (by reference). */
	public void copyFrom(ListGroup other) {
		this.newArrivals = other.newArrivals;
		this.hotViewpoints = other.hotViewpoints;
		this.maybeInterested = other.maybeInterested;
		this.topBigPhotos = other.topBigPhotos;
	}
}
