package cn.evlalia.android.data;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day keys, time text and dimension helpers. A day key is the int yyyyMMdd (the same as
 * CalendarDay.toDateInt), so later days have larger keys and ranges compare as ints.
 */
public class TimeUtils {

	public static int fromCalendar(Calendar calendar) {
		return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
				+ calendar.get(Calendar.DAY_OF_MONTH);
	}

	public static int fromMillis(long millis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(millis);
		return fromCalendar(calendar);
	}

	/** Local time in the form the server gives comment times, e.g. "2014-07-01 09:30". */
	public static String formatTimestamp(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}

	/** A store item's market price for display. */
	public static String formatPrice(String price) {
		return TextUtils.isEmpty(price) ? "" : "市场价：¥" + price;
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getDimensionPx(Context context, int resId) {
		return context.getResources().getDimensionPixelSize(resId);
	}

	public static int getDimension(Context context, int resId) {
		return getDimensionPx(context, resId);
	}
}
