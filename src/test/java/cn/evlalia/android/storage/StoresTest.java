/*
 * Each test opens one store on the Robolectric application context, writes through it, checks what
 * it reads back, and then closes it.
 */
package cn.evlalia.android.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.evlalia.android.model.CalendarDay;
import cn.evlalia.android.model.ShopRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The three tables of the app's SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void searchHistoryKeepsEachTermOnceNewestFirst() {
		SearchHistory history = new SearchHistory(context);
		assertNull(history.getHistory());
		history.insert("a");
		history.insert("b");
		history.insert("a");
		// The repeated "a" moves ahead of "b" rather than being stored twice, so the three inserts
		// read back as a, b.
		assertEquals(Arrays.asList("a", "b"), history.getHistory());
		history.clearTable();
		assertNull(history.getHistory());
		history.close();
	}

	@Test
	public void checkinDaysComeBackByInclusiveRangeInOrder() {
		CheckinDao dao = new CheckinDao(context);
		dao.insertAll(Arrays.asList(CalendarDay.of(20140703), CalendarDay.of(20140701), CalendarDay.of(20140630),
				CalendarDay.of(20140701)));
		// Both bounds are inclusive, 20140630 falls below the range, and the duplicate 20140701
		// comes back once, in ascending order.
		assertEquals(Arrays.asList(CalendarDay.of(20140701), CalendarDay.of(20140703)), dao.queryTimeRange(20140701, 20140703));
		// A range with no stored day yields null, not an empty list.
		assertNull(dao.queryTimeRange(20140704, 20140731));
		dao.release();
	}

	private static ShopRecord message(String time) {
		ShopRecord w = new ShopRecord();
		w.setTime(time);
		return w;
	}

	@Test
	public void aMessageIsNewUntilItsTimeIsStored() {
		NotificationStore store = new NotificationStore(context);
		ShopRecord seen = message("2014-07-01 10:00:00");
		assertFalse(store.hasRecord(seen));
		store.saveNew(Arrays.asList(seen));
		assertTrue(seen.isEnabled());
		// A separate record with the same time counts as stored, so the lookup goes by time and
		// not by object.
		assertTrue(store.hasRecord(message("2014-07-01 10:00:00")));

		ShopRecord again = message("2014-07-01 10:00:00");
		ShopRecord fresh = message("2014-07-02 08:00:00");
		store.saveNew(Arrays.asList(again, fresh));
		// saveNew enables each record whose time is new and disables one whose time is already
		// stored.
		assertFalse(again.isEnabled());
		assertTrue(fresh.isEnabled());
		store.release();
	}
}
