/*
 * Tests the cigarette detail screen against StandIn, and the screens it opens: rating, photo
 * pager, photo list, comments and sharing. Setup and teardown come from DetailScreens, and X is
 * the prefix of every intent extra key. Screens are mostly opened by taking the intent that the
 * last click started and passing it to open, so each hop is checked the way the app builds it.
 * Results come back by hand through receiveResult, and the pager and photo list reach each other
 * without that.
 */
package cn.evlalia.android;

import static cn.evlalia.android.StandIn.click;
import static cn.evlalia.android.StandIn.next;
import static cn.evlalia.android.StandIn.open;
import static cn.evlalia.android.StandIn.target;
import static cn.evlalia.android.StandIn.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.evlalia.android.fragments.QrResultDialog;
import cn.evlalia.android.model.QrResult;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cigarette detail and the screens it opens (rate, photos, comments), against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CigaretteDetailTest extends DetailScreens {
	/**
	 * Opens the detail screen for one cigarette id and waits until its detail field is filled, so
	 * the views are populated before any assertion. CommentsTest also uses this helper.
	 */
	static CigaretteDetailActivity detail(String id) {
		CigaretteDetailActivity activity = open(CigaretteDetailActivity.class,
				new Intent().putExtra(X + "extra_cigarette_id", id));
		StandIn.await(() -> activity.detail != null);
		return activity;
	}

	/**
	 * Each section holds its own first_more_text, so the lookup starts from the section's view.
	 */
	static TextView more(Activity activity, int section) {
		return (TextView) activity.findViewById(section).findViewById(R.id.first_more_text);
	}

	@Test
	public void detailShowsTheCigaretteAndOpensItsScreens() {
		CigaretteDetailActivity activity = detail("1");
		assertEquals("青岚（硬蓝）", ((TextView) activity.findViewById(R.id.name)).getText().toString());
		assertEquals("8.4分", ((TextView) activity.findViewById(R.id.score)).getText().toString());
		assertEquals(3, ((ViewGroup) activity.findViewById(R.id.commenst_container)).getChildCount());
		assertEquals("查看全部13张", more(activity, R.id.section_product_image).getText().toString());

		more(activity, R.id.section_product_image).performClick();
		// The photo list gets 8 entries while the pager shows 13 photos, because the entries are
		// photo sets, as the 8 headers in the test below show.
		assertEquals(8, ((List) next(activity).getSerializableExtra(X + "extra_taged_photos")).size());
		more(activity, R.id.section_comment).performClick();
		Intent comments = next(activity);
		assertEquals(CommentActivity.class.getName(), target(comments));
		assertEquals(3, comments.getIntExtra(X + "extra_comment_count", 0));
		shadowOf(activity).clickMenuItem(R.id.menu_share);
		Intent share = next(activity);
		assertEquals(InviteActivity.class.getName(), target(share));
		assertTrue(share.getStringExtra(X + "extra_invite_url").endsWith("id=1"));
		assertTrue(share.getStringExtra(X + "extra_invite_image").endsWith("/img/c1.png"));

		// rating and writing a comment ask for a login first
		click(activity, R.id.back);
		// Without a login, the back button, which starts rating, leads to the login screen.
		assertEquals("cn.evlalia.android.LoginActivity", target(next(activity)));
		click(activity, R.id.comment);
		assertEquals("cn.evlalia.android.LoginActivity", target(next(activity)));
	}

	@Test
	public void ratePromptFollowsASuccessfulCodeCheck() {
		QrResult result = new QrResult();
		result.setInfo(1);
		// Both screens are opened from the same intent. Only the second one adds the show_success
		// flag, and only that one shows the prompt dialog.
		Intent intent = new Intent().putExtra(X + "extra_cigarette_id", "2").putExtra(X + "qr_result", result);
		CigaretteDetailActivity plain = open(CigaretteDetailActivity.class, intent);
		assertNull(plain.getSupportFragmentManager().findFragmentByTag("dialog-id:2"));
		intent.putExtra(X + "extra_cigarette_detail_show_success", true);
		CigaretteDetailActivity prompted = open(CigaretteDetailActivity.class, intent);
		assertTrue(prompted.getSupportFragmentManager().findFragmentByTag("dialog-id:2") instanceof QrResultDialog);
	}

	@Test
	public void rateSendsThreeGradesAndTheDetailKeepsThem() {
		StandIn.logIn();
		CigaretteDetailActivity activity = detail("5");
		click(activity, R.id.back);
		Intent request = next(activity);
		// The first rate request carries no earlier grades.
		assertFalse(request.hasExtra(X + "extra_cigarette_ranks"));
		RankCigaretteActivity rank = open(RankCigaretteActivity.class, request);

		click(rank, R.id.rank_submit); // grades of 0: the server refuses them
		StandIn.await(() -> "评分失败".equals(toast()));
		assertFalse(rank.isFinishing());

		((SeekBar) rank.findViewById(R.id.rank_seek_first)).setProgress(7);
		((SeekBar) rank.findViewById(R.id.rank_seek_second)).setProgress(8);
		((SeekBar) rank.findViewById(R.id.rank_seek_third)).setProgress(9);
		assertEquals("9", ((TextView) rank.findViewById(R.id.rank_value_third)).getText().toString());
		click(rank, R.id.rank_submit);
		// Finishing is the sign that the server accepted the grades.
		StandIn.await(rank::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(rank).getResultCode());

		// Feeding the rank screen's result back to the detail makes the next rate request carry 7,
		// 8 and 9.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(rank).getResultIntent());
		click(activity, R.id.back);
		Intent again = next(activity);
		assertArrayEquals(new int[] {7, 8, 9}, again.getIntArrayExtra(X + "extra_cigarette_ranks"));
		RankCigaretteActivity shown = open(RankCigaretteActivity.class, again);
		// The shown screen starts its seek bars from the grades it was passed.
		assertEquals(8, ((SeekBar) shown.findViewById(R.id.rank_seek_second)).getProgress());
	}

	@Test
	public void photoPagerAndPhotoListOpenEachOther() {
		CigaretteDetailActivity activity = detail("1");
		activity.findViewById(R.id.cigarette_photo).performClick();
		PhotoPagerActivity pager = open(PhotoPagerActivity.class, next(activity));
		ViewPager view = (ViewPager) pager.findViewById(R.id.pager);
		assertEquals(13, view.getAdapter().getCount());
		assertEquals("玻璃纸  1/13", ((TextView) pager.findViewById(R.id.photo_title)).getText().toString());

		click(pager, R.id.photo_list);
		PhotoListActivity list = open(PhotoListActivity.class, next(pager));
		ListView grid = (ListView) list.findViewById(R.id.photo_grid);
		// Row 0 is the first set's header and row 1 its photos. Row 2 is the second set's header
		// and row 3 its photos, so row 3 is taken below.
		assertEquals(16, grid.getAdapter().getCount()); // 8 headers, 8 rows of up to four
		// the second photo of the second set (六面体) is photo 5 of 13
		View row = grid.getAdapter().getView(3, null, grid);
		((ViewGroup) row.findViewById(R.id.photo_seg)).getChildAt(1).performClick();
		StandIn.await(list::isFinishing);
		// Picking a photo in the list moves the open pager. Position 4 is zero-based, hence 5/13
		// in the title, which means the first set holds three photos.
		assertEquals(4, view.getCurrentItem());
		assertEquals("六面体  5/13", ((TextView) pager.findViewById(R.id.photo_title)).getText().toString());
	}
}
