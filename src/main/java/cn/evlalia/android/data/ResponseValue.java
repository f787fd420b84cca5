/*
 * Holds one request's parsed result alongside its raw JSON, and both stay null until parse
 * succeeds.
 */
package cn.evlalia.android.data;

import org.json.JSONException;

import cn.evlalia.android.net.request.Request;
import cn.evlalia.android.net.request.LazyValue;

class ResponseValue implements LazyValue {
	Object value;
	String json;
	@Override
	public Object getValue() {
		return value;
	}
	void parse(Request request,String json) throws JSONException{
		if(!request.requiresAuth()){
			CigaretteJsonParser.checkStatus(json);
		}
		// json is assigned last, so a throw from the status check or from parsing leaves both
		// fields unchanged.
		value=request.parse(json);
		this.json=json;
	}
	public String getJson() {
		return json;
	}
}
