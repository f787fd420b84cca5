// Stand-in for the Weibo SDK sign-in: not the real library; written from the app's calls. There is
// no Weibo client or server: every sign-in succeeds at once as the same stand-in Weibo user.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	/** The stand-in Weibo user's id. */
	private static final String UID = "1000000001";

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/** Answers on the main thread, as the sign-in screen would on its return. */
	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("uid", UID);
				values.putString("access_token", "stand-in-token");
				values.putString("expires_in", "86400");
				listener.onComplete(values);
			}
		});
	}
}
