package cn.evlalia.android.model;

/**
 * A comment on a cigarette or a viewpoint: parsed from the server, or built by CommentActivity
 * and ViewPointDetailActivity for the one just posted. The screens read the fields under other
 * names; each is a one-line alias.
 */
public class Comment {

	private String id;
	/** The commenter's name. */
	private String name;
	private String level;
	private String content;
	private String replyId;
	private String parentComment;
	private String time;
	private String localPrice;
	private String province;
	/** Set locally: the cigarette commented on. */
	private String cigaretteId;
	/** Set locally: the viewpoint commented on. */
	private String viewpointId;

	public void setId(String id) {
		this.id = id;
	}

	/** The comment id (reply target). */
	public String getCommentId() {
		return id;
	}

	/**
	 * The parser gives the commenter's name here. The two posting screens give the new comment's
	 * server id here once the post succeeds; such a comment has no id yet but already a name (from
	 * setAvatar), so the value goes to id and the shown name is kept.
	 */
	public void setName(String name) {
		if (id == null && this.name != null) {
			this.id = name;
		} else {
			this.name = name;
		}
	}

	/** Alias of setName for a local comment (the poster's name). */
	public void setAvatar(String avatar) {
		this.name = avatar;
	}

	/** The commenter's name. */
	public String getUserName() {
		return name;
	}

	/** Alias of getUserName. */
	public String getAvatar() {
		return name;
	}

	/** Alias of getUserName. */
	public String getUserId() {
		return name;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/** Alias of setLevel (the poster's level). */
	public void setCity(String city) {
		this.level = city;
	}

	/** The commenter's level. */
	public String getCity() {
		return level;
	}

	/** Alias of getCity. */
	public String getRating() {
		return level;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** Alias of getContent. */
	public String getBio() {
		return content;
	}

	/** Alias of setContent. */
	public void setBio(String bio) {
		this.content = bio;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/** Alias of getTime. */
	public String getWebsite() {
		return time;
	}

	/** Alias of setTime. */
	public void setWebsite(String website) {
		this.time = website;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	/** Alias of setReplyId (id of the comment replied to). */
	public void setPhone(String phone) {
		this.replyId = phone;
	}

	public void setParentComment(String parentComment) {
		this.parentComment = parentComment;
	}

	/** Alias of setParentComment (locally: the name of the user replied to). */
	public void setEmail(String email) {
		this.parentComment = email;
	}

	/** The parent comment. */
	public String getEmail() {
		return parentComment;
	}

	/** Alias of getEmail. */
	public String getGroupTopic() {
		return parentComment;
	}

	public void setLocalPrice(String localPrice) {
		this.localPrice = localPrice;
	}

	/** The local price. */
	public String getZipCode() {
		return localPrice;
	}

	/** Alias of getZipCode. */
	public String getScsj() {
		return localPrice;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/** The province. */
	public String getAddress() {
		return province;
	}

	/** Alias of getAddress. */
	public String getGroupName() {
		return province;
	}

	/** Sets the cigarette id. */
	public void setCompany(String company) {
		this.cigaretteId = company;
	}

	/** The cigarette id. */
	public String getCompany() {
		return cigaretteId;
	}

	/** Alias of getCompany. */
	public String getCigaretteId() {
		return cigaretteId;
	}

	/** Sets the viewpoint id. */
	public void setTitle(String title) {
		this.viewpointId = title;
	}

	/** The viewpoint id. */
	public String getTitle() {
		return viewpointId;
	}
}
