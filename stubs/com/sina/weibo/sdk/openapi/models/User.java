// Stand-in for the Weibo SDK user model: not the real library; written from the app's calls.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/** A Weibo user profile read from its JSON; missing fields are empty strings. */
public class User {

	public String id;
	public String screen_name;
	public String name;
	public String avatar_large;
	public String avatar_hd;
	public String profile_image_url;

	/** Returns null for empty or malformed JSON, or JSON that is not an object. */
	public static User parse(String json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(json);
			User user = new User();
			user.id = o.optString("id", "");
			user.screen_name = o.optString("screen_name", "");
			user.name = o.optString("name", "");
			user.avatar_large = o.optString("avatar_large", "");
			user.avatar_hd = o.optString("avatar_hd", "");
			user.profile_image_url = o.optString("profile_image_url", "");
			return user;
		} catch (JSONException e) {
			return null;
		}
	}
}
