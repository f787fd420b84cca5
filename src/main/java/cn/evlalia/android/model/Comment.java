package cn.evlalia.android.model;

/**
 * A comment on a cigarette or a viewpoint: parsed from the server, or built by CommentActivity
 * and ViewPointDetailActivity for the one just posted.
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
	 * setUserName), so the value goes to id and the shown name is kept.
	 */
	public void setName(String name) {
		if (id == null && this.name != null) {
			this.id = name;
		} else {
			this.name = name;
		}
	}

	/** Sets the poster's name of a local comment, unlike setName always to the name. */
	public void setUserName(String userName) {
		this.name = userName;
	}

	/** The commenter's name. */
	public String getUserName() {
		return name;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/** The commenter's level. */
	public String getLevel() {
		return level;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public void setParentComment(String parentComment) {
		this.parentComment = parentComment;
	}

	/** The parent comment. */
	public String getParentComment() {
		return parentComment;
	}

	public void setLocalPrice(String localPrice) {
		this.localPrice = localPrice;
	}

	/** The local price. */
	public String getLocalPrice() {
		return localPrice;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/** The province. */
	public String getProvince() {
		return province;
	}

	/** Sets the cigarette id. */
	public void setCigaretteId(String cigaretteId) {
		this.cigaretteId = cigaretteId;
	}

	public String getCigaretteId() {
		return cigaretteId;
	}

	/** Sets the viewpoint id. */
	public void setViewpointId(String viewpointId) {
		this.viewpointId = viewpointId;
	}

	/** The viewpoint id. */
	public String getViewpointId() {
		return viewpointId;
	}
}
