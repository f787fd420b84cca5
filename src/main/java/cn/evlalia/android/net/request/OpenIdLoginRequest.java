/*
 * Posts to user/qqlogin and turns the reply into an Account with the same parser as the password
 * and Weibo logins.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.Account;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

/**
 * QQ login. The open id goes as qqUserId and the QQ number as qqNumber.
 */
public class OpenIdLoginRequest extends ApiRequest {

    /**
     * The QQ number comes first in the arguments, so callers must keep that order. Either value is
     * omitted when null or empty.
     */
    public OpenIdLoginRequest(String qqNumber, String openId) {
        putNonEmptyParam("qqUserId", openId);
        putNonEmptyParam("qqNumber", qqNumber);
    }

    @Override
    public String getPath() {
        return "user/qqlogin";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected Account decode(String response) throws JSONException {
        return CigaretteJsonParser.parseUserInfo(response);
    }

}
