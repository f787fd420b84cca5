package cn.evlalia.android.model;

import java.util.LinkedHashMap;

/**
 * The four brand groups of sort/sort. Each map goes from a section key to a List of Brand.
 * The raw JSON is kept so that it can be stored and parsed again.
 */
public class MapGroup {

	private LinkedHashMap firstGroup;
	private LinkedHashMap secondGroup;
	private LinkedHashMap thirdGroup;
	private LinkedHashMap fourthGroup;
	private String rawJson;

	public void setFirstGroup(LinkedHashMap firstGroup) {
		this.firstGroup = firstGroup;
	}

	public LinkedHashMap getFirstGroup() {
		return firstGroup;
	}

	public void setSecondGroup(LinkedHashMap secondGroup) {
		this.secondGroup = secondGroup;
	}

	public LinkedHashMap getSecondGroup() {
		return secondGroup;
	}

	public void setThirdGroup(LinkedHashMap thirdGroup) {
		this.thirdGroup = thirdGroup;
	}

	public LinkedHashMap getThirdGroup() {
		return thirdGroup;
	}

	public void setFourthGroup(LinkedHashMap fourthGroup) {
		this.fourthGroup = fourthGroup;
	}

	public LinkedHashMap getFourthGroup() {
		return fourthGroup;
	}

	public void setRawJson(String rawJson) {
		this.rawJson = rawJson;
	}

	/** The raw JSON given to setRawJson. */
	public String getRawJson() {
		return rawJson;
	}
}
