// Stand-in for the Baidu location client: not the real library; written from the app's calls. It reads the platform's last known fix.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * requestLocation() on a started client returns 0 and then, on the main thread, hands the
 * listeners one fix: the newest last known location of the enabled platform providers (loc type 61
 * from GPS, 161 from any other provider), or loc type 62 when there is none or it may not be read.
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/** Options do not change this stand-in's answer. */
	public void setLocOption(LocationClientOption option) {
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	/** 0 = request accepted (the fix follows); 2 = client not started, nothing follows. */
	public int requestLocation() {
		if (!started) {
			return 2;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A client stopped before the answer is due delivers nothing.
				if (!started) {
					return;
				}
				BDLocation fix = lastKnownFix();
				for (BDLocationListener l : listeners) {
					l.onReceiveLocation(fix);
				}
			}
		});
		return 0;
	}

	private BDLocation lastKnownFix() {
		Location best = null;
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) {
			for (String provider : lm.getProviders(true)) {
				Location loc;
				try {
					loc = lm.getLastKnownLocation(provider);
				} catch (SecurityException e) {
					// No permission for this provider: it offers no fix.
					continue;
				} catch (IllegalArgumentException e) {
					continue;
				}
				if (loc != null && (best == null || loc.getTime() > best.getTime())) {
					best = loc;
				}
			}
		}
		if (best == null) {
			return new BDLocation(62, 0, 0);
		}
		int type = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? 61 : 161;
		return new BDLocation(type, best.getLatitude(), best.getLongitude());
	}
}
