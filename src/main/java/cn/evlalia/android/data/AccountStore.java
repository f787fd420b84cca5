package cn.evlalia.android.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.evlalia.android.model.Account;
import cn.evlalia.android.model.Address;
import cn.evlalia.android.model.CalendarDay;
import cn.evlalia.android.model.CheckinResult;
import cn.evlalia.android.storage.CheckinDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The app's stored settings and session, in one SharedPreferences file. The account is kept as the
 * JSON that user/getinfo answers, so getAccount reads it back with the same parser.
 */
public class AccountStore {
	/** Key prefix of the API replies cached by ApiBuilderImpl (CacheUtils sizes and clears them). */
	static final String API_CACHE = "api:";
	/** A stored location older than this counts as expired. */
	private static final long LOCATION_MAX_AGE = 30 * 60 * 1000L;
	/** The preferences last opened, for CacheUtils.getCacheSize, which gets no Context. */
	static SharedPreferences prefs;

	static SharedPreferences prefs(Context context) {
		return prefs = context.getSharedPreferences("account_store", Context.MODE_PRIVATE);
	}

	/** Null when logged out. */
	public static Account getAccount(Context context) {
		String json = prefs(context).getString("account", null);
		try {
			return TextUtils.isEmpty(json) ? null : CigaretteJsonParser.parseUserInfo(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/** Also records the account's check-in log as CheckinDao days. */
	public static void saveAccount(Context context, Account account) {
		Address a = account.getAddress();
		try {
			JSONObject json = new JSONObject().put("cookie", account.getCookie()).put("id", account.getId())
					.put("name", account.getName()).put("photo", account.getPhoto())
					.put("level", account.getLevel()).put("integral", account.getIntegral())
					.put("cards", account.getCards())
					.put("addresses", new JSONObject().put("deliver_name", a.getName())
							.put("moblie_phone", a.getPhone()).put("pca", a.getRegion())
							.put("street", a.getDetail()).put("districtcode", a.getAreaCode()))
					.put("signin", new JSONObject().put("days", account.getSignInDays())
							.put("sign_reward", account.getSignReward())
							.put("signlog", account.getSignLog() == null ? null : new JSONArray(account.getSignLog())));
			prefs(context).edit().putString("account", json.toString()).apply();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		saveCheckinDays(context, account.getSignLog());
	}

	public static void clearAccount(Context context) {
		prefs(context).edit().remove("account").apply();
	}

	/** True for an account without a password of its own here (QQ or Weibo login). */
	public static boolean hasAccount(Context context) {
		return prefs(context).getBoolean("open_login", false);
	}

	public static void setOpenLogin(Context context, boolean openLogin) {
		prefs(context).edit().putBoolean("open_login", openLogin).apply();
	}

	public static void saveAddress(Context context, Address address) {
		Account account = getAccount(context);
		if (account != null) {
			account.setAddress(address);
			saveAccount(context, account);
		}
	}

	/** Copies the reply into the stored account and records its log and today as checked in. */
	public static void saveCheckinResult(Context context, CheckinResult result) {
		Account account = getAccount(context);
		if (account != null) {
			account.setSignInDays(result.getDays());
			account.setCards(result.getCards());
			account.setSignReward(result.getSignReward());
			account.setSignLog(result.getSignLog());
			saveAccount(context, account);
		}
		CheckinDao dao = new CheckinDao(context);
		dao.insert(CalendarDay.fromDateInt(TimeUtils.fromMillis(System.currentTimeMillis())));
		dao.release();
	}

	/** Log entries are "yyyy-MM-dd" dates; others are skipped. */
	private static void saveCheckinDays(Context context, List<String> signLog) {
		if (signLog == null || signLog.isEmpty()) {
			return;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		List<CalendarDay> days = new ArrayList<CalendarDay>();
		for (String date : signLog) {
			try {
				days.add(CalendarDay.fromDateInt(TimeUtils.fromMillis(format.parse(date).getTime())));
			} catch (ParseException e) {
				Logger.getLogger(AccountStore.class).warn("bad sign-in date: " + date);
			}
		}
		CheckinDao dao = new CheckinDao(context);
		dao.insertAll(days);
		dao.release();
	}

	/** Points the next check-in earns. */
	public static int getNextReward(Context context) {
		Account account = getAccount(context);
		return account == null ? 0 : account.getSignReward();
	}

	public static boolean isCheckinRulesShown(Context context) {
		return prefs(context).getBoolean("checkin_rules_shown", false);
	}

	public static void setCheckinRulesShown(Context context, boolean shown) {
		prefs(context).edit().putBoolean("checkin_rules_shown", shown).apply();
	}

	public static String getApiCache(Context context, String key) {
		return prefs(context).getString(API_CACHE + key, null);
	}

	public static void saveApiCache(Context context, String key, String json) {
		prefs(context).edit().putString(API_CACHE + key, json).apply();
	}

	/** Installed version of an asset database, 0 when none. */
	public static int getDbInt(Context context, String dbName) {
		return prefs(context).getInt("db:" + dbName, 0);
	}

	public static void putDbInt(Context context, String dbName, int version) {
		prefs(context).edit().putInt("db:" + dbName, version).apply();
	}

	public static String getSorts(Context context) {
		return prefs(context).getString("sorts", null);
	}

	public static void setSorts(Context context, String json) {
		prefs(context).edit().putString("sorts", json).apply();
	}

	public static String getUuid(Context context) {
		return prefs(context).getString("uuid", null);
	}

	public static void setUuid(Context context, String uuid) {
		prefs(context).edit().putString("uuid", uuid).apply();
	}

	public static double getLatitude(Context context) {
		return Double.longBitsToDouble(prefs(context).getLong("latitude", 0));
	}

	public static double getLongitude(Context context) {
		return Double.longBitsToDouble(prefs(context).getLong("longitude", 0));
	}

	public static void saveLocation(Context context, double latitude, double longitude) {
		prefs(context).edit().putLong("latitude", Double.doubleToLongBits(latitude))
				.putLong("longitude", Double.doubleToLongBits(longitude))
				.putLong("location_time", System.currentTimeMillis()).apply();
	}

	public static void setCity(Context context, String city) {
		prefs(context).edit().putString("city", city).apply();
	}

	/** True when no location is stored or it is older than half an hour. */
	public static boolean isLocationExpired(Context context) {
		return System.currentTimeMillis() - prefs(context).getLong("location_time", 0) > LOCATION_MAX_AGE;
	}

	public static boolean hasMessage(Context context) {
		return prefs(context).getBoolean("has_message", false);
	}

	public static void setHasMessage(Context context, boolean hasMessage) {
		prefs(context).edit().putBoolean("has_message", hasMessage).apply();
	}

	public static void setHasUpdate(Context context, boolean hasUpdate) {
		prefs(context).edit().putBoolean("has_update", hasUpdate).apply();
	}

	/** 1 when the last update check found a new version, else 0 (the flag setHasUpdate writes). */
	public static int getUpdateStatus(Context context) {
		return prefs(context).getBoolean("has_update", false) ? 1 : 0;
	}

	public static boolean isPushEnabled(Context context) {
		return prefs(context).getBoolean("push_enabled", true);
	}

	public static void setPushEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean("push_enabled", enabled).apply();
	}
}
