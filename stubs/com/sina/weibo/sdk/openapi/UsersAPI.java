// Stand-in for the Weibo SDK user API: not the real library; written from the app's calls. Every uid
// has the same stand-in profile.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
	}

	/** Answers the profile JSON on the main thread. */
	public void show(final long uid, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete("{\"id\":\"" + uid + "\",\"screen_name\":\"微博烟友\",\"avatar_hd\":\"\","
						+ "\"avatar_large\":\"http://mobile-service.example/img/weibo-" + uid + ".png\"}");
			}
		});
	}
}
