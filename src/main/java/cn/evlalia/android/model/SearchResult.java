package cn.evlalia.android.model;

import java.util.List;

/**
 * One page of cigarettes (sort/search, index/rank). The list stays null when empty; the page
 * index is the rank type the request was made with.
 */
public class SearchResult {

	private List<Cigarette> cigarettes;
	private int pageIndex;

	public void setCigarettes(List<Cigarette> cigarettes) {
		this.cigarettes = cigarettes;
	}

	public List<Cigarette> getItems() {
		return cigarettes;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/** The page index (rank type). */
	public int getPageIndex() {
		return pageIndex;
	}
}
