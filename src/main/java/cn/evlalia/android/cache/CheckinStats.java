/*
 * Answers check-in questions from local and account data: whether any check-in is stored for
 * today, what the next one earns, and the current streak.
 */
package cn.evlalia.android.cache;

import android.content.Context;

import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.TimeUtils;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.storage.CheckinDao;

import java.util.List;

public class CheckinStats {

	public static boolean hasItemsToday(Context context) {
		// Today's key is used as both ends of the range, so only entries under that one key count;
		// a null or empty result gives false.
		int key = TimeUtils.fromMillis(System.currentTimeMillis());
		CheckinDao dao = new CheckinDao(context);
		List ops = dao.queryTimeRange(key, key);
		dao.release();
		return ops != null && ops.size() > 0;
	}

	/** Points the next check-in earns. */
	public static int getPoints(Context context) {
		return AccountStore.getNextReward(context);
	}

	/** Consecutive check-in days. */
	public static int getStreak(Context context) {
		Account account = AccountStore.getAccount(context);
		return account == null ? 0 : account.getSignInDays();
	}

}
