package cn.evlalia.android.model;

import java.util.List;

/**
 * The logged-in user, as parsed from user/login and user/getinfo.
 */
public class Account {

	private String cookie;
	private String id;
	private String name;
	private String photo;
	private String level;
	/** 礼券 balance. */
	private int integral;
	/** 抽奖卡 balance. */
	private int cards;
	private Address address;
	private int signInDays;
	private int signReward;
	private List<String> signLog;

	public String getCookie() {
		return cookie;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The user name. */
	public String getName() {
		return name;
	}

	/** Avatar URL. */
	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/** The avatar URL. */
	public String getPhoto() {
		return photo;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/** The level text. */
	public String getLevel() {
		return level;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	/** The 礼券 balance. */
	public int getIntegral() {
		return integral;
	}

	public void setCards(int cards) {
		this.cards = cards;
	}

	/** The 抽奖卡 balance. */
	public int getCards() {
		return cards;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * Never null: an account without an address gets an empty one (isValid() false), which
	 * AddressActivity then fills in.
	 */
	public Address getAddress() {
		if (address == null) {
			address = new Address();
		}
		return address;
	}

	public void setSignInDays(int signInDays) {
		this.signInDays = signInDays;
	}

	/** Consecutive check-in days. */
	public int getSignInDays() {
		return signInDays;
	}

	public int getSignReward() {
		return signReward;
	}

	public void setSignReward(int signReward) {
		this.signReward = signReward;
	}

	public List<String> getSignLog() {
		return signLog;
	}

	public void setSignLog(List<String> signLog) {
		this.signLog = signLog;
	}
}
