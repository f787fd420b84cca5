/*
 * Reference-counts users of one lazily created tracker: an acquire at count zero calls onStart,
 * and a release that reaches zero calls onStop, all under the instance lock.
 */
package cn.evlalia.android.cache;

import android.content.Context;

import cn.evlalia.android.data.Logger;

public abstract class LocationTracker {

	private static LocationTracker instance;

	public static synchronized LocationTracker getInstance(Context context) {
		if (instance == null) {
			instance = new LocationProvider(context);
		}
		return instance;
	}

	protected final Logger log = Logger.getLogger(getClass());
	private int refCount = 0;

	public final synchronized int acquire() {
		try {
			if (refCount <= 0) {
				onStart();
				refCount = 0;
			}
			return ++refCount;
		} catch (Exception e) {
			log.warnThrowable(e);
			return 0;
		}
	}

	public final synchronized int release() {
		try {
			// A release at zero calls onStop again; the count never stays below 0.
			if (--refCount <= 0) {
				onStop();
				refCount = 0;
			}
			return refCount;
		} catch (Exception e) {
			log.warnThrowable(e);
			return 0;
		}
	}

	protected abstract void onStart();

	protected abstract void onStop();

	public abstract LocationState getState();

}
