/*
 * Tests that AccountStore spreads saved data to the other stores. Saving a parsed account writes
 * its sign log into the check-in day table, and saving a check-in result updates the account's
 * cards, the CheckinStats streak and points, today's mark, and the table.
 */
package cn.evlalia.android.data;

import static cn.evlalia.android.data.CigaretteJsonParserTest.j;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.evlalia.android.cache.CheckinStats;
import cn.evlalia.android.model.CheckinResult;
import cn.evlalia.android.storage.CheckinDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountStoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The user JSON is parsed by the real parser through j, with a sign log of two dates.
	 */
	private void saveUser() throws Exception {
		AccountStore.saveAccount(context, CigaretteJsonParser.parseUserInfo(j("{'cookie':'ck','id':'10001','cards':2,"
				+ "'signin':{'days':3,'sign_reward':4,'signlog':['2014-07-01','2014-07-02']}}")));
	}

	@Test
	public void theSignLogOfASavedAccountBecomesCheckinDays() throws Exception {
		saveUser();
		// Days are queried as yyyyMMdd integers, and both logged days are found in this range.
		assertEquals(2, new CheckinDao(context).queryTimeRange(20140701, 20140702).size());
	}

	@Test
	public void aCheckinResultUpdatesTheAccountAndMarksToday() throws Exception {
		saveUser();
		CheckinResult result = new CheckinResult();
		result.setDays(4);
		result.setCards(3);
		result.setSignReward(5);
		result.setSignLog(Arrays.asList("2014-07-03"));
		// The result carries new days, cards, reward and one log date, which should land in four
		// different places.
		AccountStore.saveCheckinResult(context, result);

		assertEquals(3, AccountStore.getAccount(context).getCards());
		assertEquals(4, CheckinStats.getStreak(context));
		assertEquals(5, CheckinStats.getPoints(context));
		// Today is marked as having items even though the logged date is in the past.
		assertTrue(CheckinStats.hasItemsToday(context));
		// A range whose start equals its end still finds the day, so both ends are included.
		assertEquals(1, new CheckinDao(context).queryTimeRange(20140703, 20140703).size());
	}
}
