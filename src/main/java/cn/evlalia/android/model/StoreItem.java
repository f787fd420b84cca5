package cn.evlalia.android.model;

import java.io.Serializable;

/**
 * A store item to redeem (礼券) or draw (抽奖卡). Serializable because it goes into an Intent.
 */
public class StoreItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String photo;
	/** Market price text. */
	private String price;
	/** Stock. */
	private int number;
	/** Cost in 礼券 or 抽奖卡. */
	private int credit;
	private String explain;
	private int goodsSpec;
	/** Amount the user redeemed this month. */
	private int exchanged;
	/** Monthly limit; 0 means none. */
	private int ceiling;
	/** 0 redeem list, 1 lottery list. */
	private int pageIndex;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/** The market price text. */
	public String getPrice() {
		return price;
	}

	public void setCredit(int credit) {
		this.credit = credit;
	}

	/** The cost in 礼券 or 抽奖卡. */
	public int getCredit() {
		return credit;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/** The stock. */
	public int getNumber() {
		return number;
	}

	public void setCeiling(int ceiling) {
		this.ceiling = ceiling;
	}

	/** The monthly limit. */
	public int getCeiling() {
		return ceiling;
	}

	public void setExchanged(int exchanged) {
		this.exchanged = exchanged;
	}

	/** Amount redeemed this month. */
	public int getExchanged() {
		return exchanged;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setGoodsSpec(int goodsSpec) {
		this.goodsSpec = goodsSpec;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	/** 0 redeem, 1 lottery. */
	public int getPageIndex() {
		return pageIndex;
	}
}
