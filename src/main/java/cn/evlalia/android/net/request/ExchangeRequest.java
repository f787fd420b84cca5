/*
 * Exchanges goods at shop/exchange for a product id and count; the reply is only checked, not
 * turned into data.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class ExchangeRequest extends ApiRequest {

    public ExchangeRequest(String cigaretteId, int count) {
        putNonEmptyParam("cigarette_id", cigaretteId);
        putParam("goodscount", Integer.toString(count));
    }

    @Override
    public String getPath() {
        return "shop/exchange";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    /**
     * Runs checkMessage on the reply for its check alone and returns null.
     */
    protected Void decode(String response) throws JSONException {
        CigaretteJsonParser.checkMessage(response);
        return null;
    }

}
