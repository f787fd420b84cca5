/*
 * Holds a check-in reply: streak days, card balance, reward and check-in log, each filled by its
 * setter and read back through the matching getter.
 */
package cn.evlalia.android.model;

import java.util.List;

/**
 * Reply of user/signin. AccountStore copies it into the stored account.
 */
public class CheckinResult {

	private int days;
	private int cards;
	private int signReward;
	/**
	 * Stays null until setSignLog is called, and the list is kept as given rather than copied.
	 */
	private List<String> signLog;

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public int getCards() {
		return cards;
	}

	public void setCards(int cards) {
		this.cards = cards;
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
