package cn.evlalia.android.model;

import java.io.Serializable;

/**
 * The advanced search filter of FilterActivity. An empty or null text means unrestricted,
 * category 0 means any, and rangeMax 0 means no upper price limit. Serializable because it
 * travels in Intents and Bundles; equals compares values (null and "" alike).
 */
public class Filter implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tar;
	private String nicotine;
	private String carbonMonoxide;
	private int category;
	private int rangeMin;
	private int rangeMax;

	public String getTar() {
		return tar;
	}

	public void setTar(String tar) {
		this.tar = tar;
	}

	public String getNicotine() {
		return nicotine;
	}

	public void setNicotine(String nicotine) {
		this.nicotine = nicotine;
	}

	public String getCarbonMonoxide() {
		return carbonMonoxide;
	}

	public void setCarbonMonoxide(String carbonMonoxide) {
		this.carbonMonoxide = carbonMonoxide;
	}

	/** The category index. */
	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getRangeMin() {
		return rangeMin;
	}

	public void setRangeMin(int rangeMin) {
		this.rangeMin = rangeMin;
	}

	public int getRangeMax() {
		return rangeMax;
	}

	public void setRangeMax(int rangeMax) {
		this.rangeMax = rangeMax;
	}

	/** The upper price limit, or -1 (left out of the search) when rangeMax is 0, no limit. */
	public int getMaxValue() {
		return rangeMax > 0 ? rangeMax : -1;
	}

	/** True when any field restricts the search. */
	public boolean hasCriteria() {
		return !isEmpty(tar) || !isEmpty(nicotine) || !isEmpty(carbonMonoxide) || category != 0
				|| rangeMin > 0 || rangeMax > 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Filter)) {
			return false;
		}
		Filter other = (Filter) o;
		return category == other.category && rangeMin == other.rangeMin && rangeMax == other.rangeMax
				&& text(tar).equals(text(other.tar)) && text(nicotine).equals(text(other.nicotine))
				&& text(carbonMonoxide).equals(text(other.carbonMonoxide));
	}

	@Override
	public int hashCode() {
		int h = category;
		h = 31 * h + rangeMin;
		h = 31 * h + rangeMax;
		h = 31 * h + text(tar).hashCode();
		h = 31 * h + text(nicotine).hashCode();
		h = 31 * h + text(carbonMonoxide).hashCode();
		return h;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}
}
