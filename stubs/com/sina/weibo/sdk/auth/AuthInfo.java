// Stand-in for the Weibo SDK app registration: not the real library; written from the app's calls.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** Holds nothing: the stand-in sign-in needs no registered app. */
public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
