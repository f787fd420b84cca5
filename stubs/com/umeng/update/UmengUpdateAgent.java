// Stand-in for the Umeng update agent: not the real library; written from the app's calls. There is no update server.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * update() always answers "no update" (status 1). The answer is posted to the main thread and
 * goes to the listener set by then, since the app sets the listener after calling update().
 */
public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengUpdateListener l = listener;
				if (l != null) {
					l.onUpdateReturned(1, new UpdateResponse());
				}
			}
		});
	}

	/** No effect: there is no download to restrict. */
	public static void setUpdateOnlyWifi(boolean wifiOnly) {
	}

	/** No effect: no update dialog is ever due. */
	public static void setUpdateAutoPopup(boolean popup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Never reached here, since no update is ever reported; shows nothing. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
