// Stand-in for the Weibo SDK access token: not the real library; written from the app's calls.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

	private String uid;

	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.uid = values.getString("uid");
		return token;
	}

	public String getUid() {
		return uid;
	}
}
