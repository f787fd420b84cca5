/*
 * Requests a draw at shop/draw for a product id and count; the reply is only checked with
 * checkMessage, and the result is null.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class LotteryRequest extends ApiRequest {

    public LotteryRequest(String id, int count) {
        putNonEmptyParam("cigarette_id", id);
        // The count is sent even when zero or negative.
        putParam("goodscount", Integer.toString(count));
    }

    @Override
    public String getPath() {
        return "shop/draw";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected Void decode(String response) throws JSONException {
        CigaretteJsonParser.checkMessage(response);
        return null;
    }

}
