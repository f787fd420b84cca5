/*
 * Logs in at user/weibologin with a Weibo user id and name and parses the reply into an Account.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.Account;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class WeiboLoginRequest extends ApiRequest {

    public WeiboLoginRequest(String weiboUserId, String weiboUserName) {
        putNonEmptyParam("weiboUserId", weiboUserId);
        // A null or empty name or id is not sent.
        putNonEmptyParam("weiboUserName", weiboUserName);
    }

    @Override
    public String getPath() {
        return "user/weibologin";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected Account decode(String response) throws JSONException {
        return CigaretteJsonParser.parseUserInfo(response);
    }

}
