package cn.evlalia.android.model;

import java.util.List;

/**
 * One page of comments. The list stays null when the page was empty.
 */
public class CommentPage {

	private List<Comment> comments;

	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}

	public List<Comment> getComments() {
		return comments;
	}
}
