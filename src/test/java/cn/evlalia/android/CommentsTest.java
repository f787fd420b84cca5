/*
 * Tests a cigarette's comment list, replies within it, viewpoint comments and the post-comment
 * screen against StandIn. Each test opens screens first without a login, checks that protected
 * actions lead to LoginActivity, then logs in and repeats them on the same open screens. Rows are
 * read through rows(), which skips the pull-to-refresh header and footer. Posting is checked on
 * the list and the detail screen that are already open, not on fresh copies.
 */
package cn.evlalia.android;

import static cn.evlalia.android.StandIn.click;
import static cn.evlalia.android.StandIn.next;
import static cn.evlalia.android.StandIn.open;
import static cn.evlalia.android.StandIn.target;
import static cn.evlalia.android.StandIn.text;
import static cn.evlalia.android.StandIn.toast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.evlalia.android.model.Comment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A cigarette's comments: the list with its replies, and writing one, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends DetailScreens {

	@Test
	public void commentListRepliesToAComment() {
		// The cigarette id selects the comments, and the count extra is the number the screen is
		// told to expect.
		CommentActivity activity = open(CommentActivity.class,
				new Intent().putExtra(X + "extra_cigarette_id", "3").putExtra(X + "extra_comment_count", 2));
		ListView list = (ListView) activity.findViewById(R.id.comment_list);
		// Waits until both comments have loaded into the list's own adapter.
		StandIn.await(() -> rows(list).getCount() == 2);
		View row = rows(list).getView(0, null, list);
		row.findViewById(R.id.feed_comment_reply).performClick();
		assertEquals("cn.evlalia.android.LoginActivity", target(next(activity)));
		click(activity, R.id.to_reply_bar);
		assertEquals("cn.evlalia.android.LoginActivity", target(next(activity)));

		// The login happens after the screen opened. The same row's reply button now fills in the
		// input's hint instead of leading to login.
		StandIn.logIn();
		row.findViewById(R.id.feed_comment_reply).performClick();
		EditText input = (EditText) activity.findViewById(R.id.comment_input);
		assertEquals("回复 烟友小王:", input.getHint().toString());
		click(activity, R.id.keyboard_bar);
		// Sending an empty reply gives only a toast and adds no row.
		assertEquals("请输入您的评论", toast());
		input.setText("同意");
		click(activity, R.id.keyboard_bar);
		// The new reply appears as row 0, at the top of the list.
		StandIn.await(() -> rows(list).getCount() == 3);
		assertEquals("评论成功", toast());
		assertEquals("同意", ((TextView) rows(list).getView(0, null, list)
				.findViewById(R.id.feed_comment_bio)).getText().toString());
		// Once logged in, the reply bar opens the post screen.
		click(activity, R.id.to_reply_bar);
		assertEquals(PostCigaretteCommentActivity.class.getName(), target(next(activity)));
	}

	@Test
	public void viewpointCommentsTakeATopLevelComment() {
		StandIn.logIn();
		// A viewpoint id in place of a cigarette id hides the reply bar, so comments are typed
		// straight into the input.
		CommentActivity activity = open(CommentActivity.class, new Intent().putExtra(X + "extra_viewpoint_id", "101"));
		ListView list = (ListView) activity.findViewById(R.id.comment_list);
		StandIn.await(() -> rows(list).getCount() == 1);
		assertEquals(View.GONE, activity.findViewById(R.id.to_reply_bar).getVisibility());
		((EditText) activity.findViewById(R.id.comment_input)).setText("好看");
		click(activity, R.id.keyboard_bar);
		StandIn.await(() -> rows(list).getCount() == 2);
		assertEquals("好看", ((Comment) rows(list).getItem(0)).getContent());
	}

	@Test
	public void postCheckedThenPostedToTheListAndTheDetail() {
		// The list and the detail are opened before posting, so the test checks that each of them
		// shows the new comment without being reopened.
		CommentActivity list = open(CommentActivity.class, new Intent().putExtra(X + "extra_cigarette_id", "4"));
		CigaretteDetailActivity detail = CigaretteDetailTest.detail("4");
		Intent intent = new Intent().putExtra(X + "extra_cigarette_id", "4");
		PostCigaretteCommentActivity post = open(PostCigaretteCommentActivity.class, intent);
		click(post, R.id.post_send);
		// Posting without a login leads to the login screen.
		assertEquals("cn.evlalia.android.LoginActivity", target(next(post)));

		StandIn.logIn();
		click(post, R.id.post_send);
		assertEquals("请输入您的评论", toast());
		// Id 999 makes the server refuse the post, which gives the failure toast.
		PostCigaretteCommentActivity nowhere = open(PostCigaretteCommentActivity.class,
				new Intent().putExtra(X + "extra_cigarette_id", "999"));
		((EditText) nowhere.findViewById(R.id.post_input)).setText("好");
		click(nowhere, R.id.post_send);
		StandIn.await(() -> "评论失败".equals(toast()));

		((EditText) post.findViewById(R.id.post_input)).setText("醇和");
		((EditText) post.findViewById(R.id.post_price)).setText("20");
		click(post, R.id.post_send);
		StandIn.await(post::isFinishing);
		ListView view = (ListView) list.findViewById(R.id.comment_list);
		// The open list now holds just the new comment, and the detail's first comment row shows
		// its price as well.
		assertEquals(1, rows(view).getCount());
		assertEquals("醇和", ((Comment) rows(view).getItem(0)).getContent());
		View row = ((ViewGroup) detail.findViewById(R.id.commenst_container)).getChildAt(0);
		assertEquals("醇和", text(row, R.id.comment_content));
		assertEquals("20", text(row, R.id.scsj));
		assertEquals("查看全部1条", CigaretteDetailTest.more(detail, R.id.section_comment).getText().toString());
	}
}
