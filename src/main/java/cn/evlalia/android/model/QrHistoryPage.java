package cn.evlalia.android.model;

import java.util.List;

/**
 * One page of the code-check history (product/qrcodehistory). The list stays null until set.
 */
public class QrHistoryPage {

	private List<QrResult> products;

	public void setProducts(List<QrResult> products) {
		this.products = products;
	}

	public List<QrResult> getProducts() {
		return products;
	}
}
