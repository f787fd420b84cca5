// Stand-in for the QQ sign-in callback: not the real library; written from the app's calls.
package com.tencent.tauth;

public interface IUiListener {
	/** response: a JSONObject with "openid", "access_token" and "expires_in". */
	void onComplete(Object response);
}
