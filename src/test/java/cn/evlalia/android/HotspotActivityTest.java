/*
 * Robolectric tests of HotspotActivity's number list on a fixed 360x640 dp screen. One test reads
 * rows straight from the adapter. The other sends real swipes through the window and then steps
 * the paused main looper with runFor until the list settles.
 */
package cn.evlalia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HotspotActivityTest {

	@Test
	public void numberListShowsTheNumbersAndMarksRow50() {
		HotspotActivity activity = Robolectric.buildActivity(HotspotActivity.class).setup().get();
		ListView list = activity.listView;
		// Header rows come before the data rows in the adapter, so the row count and the row index
		// are both shifted by the header count.
		int headers = list.getHeaderViewsCount();
		assertEquals(100, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
		TextView row = (TextView) list.getAdapter().getView(50 + headers, null, list);
		assertEquals("50", row.getText().toString());
		// Only row 50 has a dark ColorDrawable. The second test finds it again by looking for a
		// nonzero background color.
		assertEquals(0xFF232323, ((ColorDrawable) row.getBackground()).getColor());

	}

	/** Runs the main-looper tasks due within ms, at most 1000 of them, and returns how many ran. */
	private static int runFor(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + ms;
		int ran = 0;
		// A zero Duration means the queue is empty, which ends the loop. The cap of 1000 stops a
		// task that keeps reposting itself, so a result of 1000 means the cap ended the run.
		for (Duration next; ran < 1000 && !(next = looper.getNextScheduledTaskTime()).isZero()
				&& next.toMillis() <= end; ran++) {
			looper.runOneTask();
		}
		return ran;
	}

	@Test
	public void flungToRow50TheListSettlesWithRow50AtTheListBottom() {
		HotspotActivity activity = Robolectric.buildActivity(HotspotActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HotspotActivity.class)).setup().get();
		ListView list = activity.listView;
		View window = activity.getWindow().getDecorView();
		// At most 20 swipes, so a list that never reaches row 50 fails the assertions below
		// instead of looping forever.
		for (int fling = 0; fling < 20 && list.getLastVisiblePosition() < 50 + list.getHeaderViewsCount(); fling++) {
			long t = SystemClock.uptimeMillis();
			for (int i = 0; i <= 6; i++) {
				int action = i == 0 ? MotionEvent.ACTION_DOWN : i < 6 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
				// Seven events 10 ms apart: a down at y=900, then five moves and an up, each 25 px
				// higher, giving a 150 px upward swipe in 60 ms.
				window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, 300, 900 - i * 25, 0));
			}
			runFor(2000);
		}
		assertTrue("the snap keeps being posted", runFor(2000) < 1000);
		TextView dark = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child.getBackground() instanceof ColorDrawable && ((ColorDrawable) child.getBackground()).getColor() != 0) {
				assertNull("a second dark row", dark);
				dark = (TextView) child;
			}
		}
		assertEquals("50", dark.getText().toString());
		assertEquals(list.getHeight(), dark.getTop());
	}
}
