package cn.evlalia.android;

import static cn.evlalia.android.StandIn.click;
import static cn.evlalia.android.StandIn.next;
import static cn.evlalia.android.StandIn.open;
import static cn.evlalia.android.StandIn.target;
import static cn.evlalia.android.StandIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibo.sdk.share.WeiboShare;
import com.tencent.mm.sdk.WeChatShare;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The viewpoint detail and the share screen, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViewPointDetailTest extends DetailScreens {

	/**
	 * The image extra passed here is forwarded later as the invite image when the article is
	 * shared.
	 */
	private static ViewPointDetailActivity viewpoint(String id) {
		ViewPointDetailActivity activity = open(ViewPointDetailActivity.class,
				new Intent().putExtra(X + "extra_viewpoint_id", id).putExtra(X + "extra_viewpoint_img", "http://i/vp.png"));
		// The viewpoint loads asynchronously, and returning earlier would hand tests a screen
		// without content.
		StandIn.await(() -> activity.viewpoint != null);
		return activity;
	}

	@Test
	public void articleIsSplitIntoTextAndImageRows() {
		ViewPointDetailActivity activity = viewpoint("1");
		assertEquals("细支烟为何越来越受欢迎", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.source)).getText().toString().contains("烟友评测"));
		Adapter rows = rows((ListView) activity.findViewById(R.id.list));
		// Article "1" becomes 4 rows: text, image, a third row not checked here, then image. Image
		// rows hold their URL strings.
		assertEquals(4, rows.getCount());
		assertTrue(rows.getItem(0).toString().startsWith("近两年细支产品增长很快"));
		assertTrue(((String) rows.getItem(1)).endsWith("/img/vp1-1.png"));
		assertTrue(((String) rows.getItem(3)).endsWith("/img/vp1-2.png"));

		// The share menu item opens the share screen with a URL that ends in the viewpoint id and
		// with the image extra passed through unchanged.
		shadowOf(activity).clickMenuItem(R.id.menu_share);
		Intent share = next(activity);
		assertEquals(InviteActivity.class.getName(), target(share));
		assertTrue(share.getStringExtra(X + "extra_invite_url").endsWith("id=1"));
		assertEquals("http://i/vp.png", share.getStringExtra(X + "extra_invite_image"));
	}

	@Test
	public void nestedSpansKeepTheirTextOnce() throws Exception {
		ViewPointDetailActivity activity = viewpoint("2");
		// renderContent is not public, so it is reached by reflection and called with markup that
		// nests a bold span inside a link.
		Method render = ViewPointDetailActivity.class.getDeclaredMethod("renderContent", String.class);
		render.setAccessible(true);
		render.invoke(activity, "甲乙<a href=\"http://x\">丙<b>丁</b>戊</a>己");
		Adapter rows = rows((ListView) activity.findViewById(R.id.list));
		// A single row remains, so renderContent replaces the rows from the loaded article. Each
		// nested span's text appears once in that row.
		assertEquals(1, rows.getCount());
		assertEquals("甲乙丙丁戊己", rows.getItem(0).toString());
	}

	@Test
	public void commentIsPostedAndAllCommentsOpen() {
		ViewPointDetailActivity activity = viewpoint("3");
		EditText input = (EditText) activity.findViewById(R.id.input);
		TextView more = (TextView) activity.findViewById(R.id.more);
		assertEquals("查看全部1条", more.getText().toString());
		input.setText("受教了");
		click(activity, R.id.btn_send);
		// While logged out, sending a comment leads to the login screen instead of posting.
		assertEquals("cn.evlalia.android.LoginActivity", target(next(activity)));

		StandIn.logIn();
		input.setText("  ");
		// The IME done action also sends. A whitespace-only input counts as empty and gives the
		// "请输入评论" toast.
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("请输入评论", toast());
		input.setText("受教了");
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		StandIn.await(() -> "评论成功".equals(toast()));
		// After posting, the count goes from 1 to 2, and the new comment is the first child of the
		// comment list.
		assertEquals("查看全部2条", more.getText().toString());
		TextView first = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.comment_list))
				.getChildAt(0).findViewById(R.id.bio);
		assertEquals("受教了", first.getText().toString());

		more.performClick();
		Intent all = next(activity);
		assertEquals(CommentActivity.class.getName(), target(all));
		assertEquals("3", all.getStringExtra(X + "extra_viewpoint_id"));
		// The all-comments screen receives the viewpoint id and the updated count of 2.
		assertEquals(2, all.getIntExtra(X + "extra_comment_count", 0));
	}

	@Test
	public void shareScreenCopiesAndSharesWithTheThumbnailFirst() {
		Intent intent = new Intent().putExtra(X + "extra_invite_text", "好文").putExtra(X + "extra_invite_url", "http://s/1")
				.putExtra(X + "extra_invite_title", "标题").putExtra(X + "extra_invite_image", "http://mobile-service.example/img/vp1.png");
		InviteActivity activity = open(InviteActivity.class, intent);
		click(activity, R.id.invite_copy);
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copy puts the share URL, not the text, on the clipboard.
		assertEquals("http://s/1", clip.getPrimaryClip().getItemAt(0).getText().toString());

		click(activity, R.id.invite_weibo);
		activity.getSupportFragmentManager().executePendingTransactions();
		// The Weibo button shows a dialog first.
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("dialog-id:1"));
		// Right after the click, the Weibo share has not yet been made; it happens later, after
		// the thumbnail is fetched.
		assertFalse("http://s/1".equals(WeiboShare.lastUrl));
		StandIn.await(() -> "http://s/1".equals(WeiboShare.lastUrl));
		click(activity, R.id.invite_wechat);
		// The WeChat button shares to the session scene and the moments button to the timeline
		// scene, both with the invite text.
		assertEquals(WeChatShare.SCENE_SESSION, WeChatShare.lastScene);
		click(activity, R.id.invite_moments);
		assertEquals(WeChatShare.SCENE_TIMELINE, WeChatShare.lastScene);
		assertEquals("好文", WeChatShare.lastText);

		click(activity, R.id.invite_close);
		// Close leads to login while logged out. Once logged in, it opens the check-in screen and
		// finishes the share screen.
		assertEquals("cn.evlalia.android.LoginActivity", target(next(activity)));
		StandIn.logIn();
		click(activity, R.id.invite_close);
		assertEquals(CheckinActivity.class.getName(), target(next(activity)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareWithoutAnImageUsesTheDefaultThumbnail() {
		// There is no image extra here, only a URL.
		InviteActivity activity = open(InviteActivity.class, new Intent().putExtra(X + "extra_invite_url", "http://s/2"));
		click(activity, R.id.invite_moments);
		StandIn.await(() -> "http://s/2".equals(WeChatShare.lastUrl));
		assertEquals(WeChatShare.SCENE_TIMELINE, WeChatShare.lastScene);
		// The test expects the default thumbnail to be 120 pixels wide.
		assertEquals(120, WeChatShare.lastThumbnail.getWidth());
	}
}
