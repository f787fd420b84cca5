// Stand-in for the QQ sign-in: not the real library; written from the app's calls. There is no QQ
// client or server: every sign-in succeeds at once as the same stand-in QQ user.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	/** The stand-in QQ user's open id. */
	private static final String OPENID = "7C1F0A3B9D2E4F60A1B2C3D4E5F60718";

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Answers on the main thread, as the sign-in screen would on its return. */
	public int login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					listener.onComplete(new JSONObject().put("openid", OPENID)
							.put("access_token", "stand-in-token").put("expires_in", "7776000"));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		return 0;
	}
}
