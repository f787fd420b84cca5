package cn.evlalia.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * One photo set of a cigarette: a category name and parallel lists of thumbnail and full-size
 * URLs. Serializable because the sets go into an Intent.
 */
public class PhotoSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private String categoryName;
	private int count;
	private List<String> thumbs;
	private List<String> images;

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/** The category name. */
	public String getCategoryName() {
		return categoryName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setThumbs(List<String> thumbs) {
		this.thumbs = thumbs;
	}

	/** The thumbnail URLs. */
	public List<String> getThumbs() {
		return thumbs;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	/** The full-size image URLs. */
	public List<String> getImages() {
		return images;
	}
}
