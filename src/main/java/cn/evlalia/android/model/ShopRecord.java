package cn.evlalia.android.model;

/**
 * A store order (shop/record) or a message (shop/remind); both come from the same parser.
 */
public class ShopRecord {

	private String id;
	private String orderNumber;
	private int status;
	private String statusDesc;
	/** "yyyy-MM-dd HH:mm:ss". */
	private String time;
	private String goodsName;
	private int goodsCount;
	private String reason;
	/** 0 礼券, 1 抽奖卡. */
	private int type;
	private String spendScore;
	private String shipping;
	/** Local flag: a message not seen before. */
	private boolean enabled;

	public void setId(String id) {
		this.id = id;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	/** The order (tracking) number. */
	public String getOrderNumber() {
		return orderNumber;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** The status. */
	public int getStatus() {
		return status;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}

	/** The status text. */
	public String getStatusDesc() {
		return statusDesc;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	/** The goods name. */
	public String getGoodsName() {
		return goodsName;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/** The reason. */
	public String getReason() {
		return reason;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** The type: 0 礼券, 1 抽奖卡. */
	public int getType() {
		return type;
	}

	public void setSpendScore(String spendScore) {
		this.spendScore = spendScore;
	}

	/** The amount spent. */
	public String getSpendScore() {
		return spendScore;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

	/** The carrier. */
	public String getShipping() {
		return shipping;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
