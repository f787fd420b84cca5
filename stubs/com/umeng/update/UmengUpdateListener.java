// Stand-in for the Umeng update callback: not the real library; written from the app's calls.
package com.umeng.update;

/** Status 0 = update available, 1 = none, 2 = not on Wi-Fi, 3 = timed out. */
public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
