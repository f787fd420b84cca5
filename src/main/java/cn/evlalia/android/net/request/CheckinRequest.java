/*
 * Calls user/signin with an integral count and parses the reply into a CheckinResult.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.CheckinResult;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class CheckinRequest extends ApiRequest {

    public CheckinRequest(int integralNum) {
        // Sent with putParam, so zero or negative counts are sent as well.
        putParam("integralNum", Integer.toString(integralNum));
    }

    @Override
    public String getPath() {
        return "user/signin";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected CheckinResult decode(String response) throws JSONException {
        return CigaretteJsonParser.parseSignInInfo(response);
    }

}
