package cn.evlalia.android.model;

import java.io.Serializable;

/**
 * Result of an anti-counterfeit code check (product/qrcode), also a history entry. Serializable
 * because it goes into Intents and dialog arguments.
 */
public class QrResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Message text; the parser turns '|' into line breaks. */
	private String message;
	/** Message headline. */
	private String msgH;
	private String id;
	private String name;
	private String photo;
	private String catrame;
	private String price;
	private String score;
	/** When the code was checked. */
	private String date;
	/** 1 genuine; -2 or -3 failed. */
	private int info;
	/** When the code was first checked. */
	private String firstDate;
	private int commentCount;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMsgH(String msgH) {
		this.msgH = msgH;
	}

	/** The headline (dialog title). */
	public String getMsgH() {
		return msgH;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The cigarette id. */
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

	/** The photo URL. */
	public String getPhoto() {
		return photo;
	}

	public void setCatrame(String catrame) {
		this.catrame = catrame;
	}

	/** The catrame (tar class) text. */
	public String getCatrame() {
		return catrame;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/** The price. */
	public String getPrice() {
		return price;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setDate(String date) {
		this.date = date;
	}

	/** The check time. */
	public String getDate() {
		return date;
	}

	public void setInfo(int info) {
		this.info = info;
	}

	/** The check outcome: 1 genuine; -2 or -3 failed. */
	public int getInfo() {
		return info;
	}

	public void setFirstDate(String firstDate) {
		this.firstDate = firstDate;
	}

	/** The first check time. */
	public String getFirstDate() {
		return firstDate;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getCommentCount() {
		return commentCount;
	}
}
