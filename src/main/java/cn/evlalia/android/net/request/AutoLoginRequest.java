/*
 * Sends a username and password to user/login and parses the reply into an Account with the shared
 * JSON parser.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.Account;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class AutoLoginRequest extends ApiRequest {

    /**
     * A null or empty credential is left out of the parameters, not sent blank.
     */
    public AutoLoginRequest(String username, String password) {
        putNonEmptyParam("username", username);
        putNonEmptyParam("password", password);
    }

    @Override
    public String getPath() {
        return "user/login";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected Account decode(String response) throws JSONException {
        return CigaretteJsonParser.parseUserInfo(response);
    }

}
