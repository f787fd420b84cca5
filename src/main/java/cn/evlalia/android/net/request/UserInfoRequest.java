/*
 * Fetches user/getinfo with no parameters and merges the reply into the account read from
 * AccountStore.
 */
package cn.evlalia.android.net.request;

import android.app.Activity;

import cn.evlalia.android.model.Account;
import cn.evlalia.android.data.AccountStore;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class UserInfoRequest extends ApiRequest {

    private Account user;

    public UserInfoRequest(Activity activity) {
        // The account is read once here, so decode merges into that snapshot rather than any later
        // one.
        this.user = AccountStore.getAccount(activity);
    }

    @Override
    public String getPath() {
        return "user/getinfo";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected Account decode(String response) throws JSONException {
        return CigaretteJsonParser.mergeUserInfo(response, this.user);
    }

}
