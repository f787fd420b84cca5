// Stand-in for the Weibo SDK sign-in callback: not the real library; written from the app's calls.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public interface WeiboAuthListener {
	/** values: "uid", "access_token", "expires_in". */
	void onComplete(Bundle values);
}
