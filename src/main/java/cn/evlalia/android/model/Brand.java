package cn.evlalia.android.model;

import java.io.Serializable;

/**
 * A brand (category) entry of the brand picker. Serializable because FilterHelper keeps the
 * chosen one in a Bundle; equals compares values, so a restored copy matches the list entry.
 */
public class Brand implements Serializable {

	private static final long serialVersionUID = 1L;

	private String parentSortId;
	private int level;
	private String sortId;
	private String title;
	/** Section key: "A".."Z", "0-9" or a placeholder. */
	private String pinyinIndex;

	public void setParentSortId(String parentSortId) {
		this.parentSortId = parentSortId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	/** The sort id, sent as search param "brand". */
	public String getSortId() {
		return sortId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The brand title. */
	public String getTitle() {
		return title;
	}

	public void setPinyinIndex(String pinyinIndex) {
		this.pinyinIndex = pinyinIndex;
	}

	public String getGroupKey() {
		return pinyinIndex;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Brand)) {
			return false;
		}
		Brand other = (Brand) o;
		return level == other.level && same(parentSortId, other.parentSortId) && same(sortId, other.sortId)
				&& same(title, other.title) && same(pinyinIndex, other.pinyinIndex);
	}

	@Override
	public int hashCode() {
		int h = level;
		h = 31 * h + (parentSortId == null ? 0 : parentSortId.hashCode());
		h = 31 * h + (sortId == null ? 0 : sortId.hashCode());
		h = 31 * h + (title == null ? 0 : title.hashCode());
		h = 31 * h + (pinyinIndex == null ? 0 : pinyinIndex.hashCode());
		return h;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
