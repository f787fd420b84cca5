/*
 * Pages through shop/getlist for a tab type and parses each page into a BatchList.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.BatchList;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class ShopListRequest extends PagedRequest {

    private int type;

    public ShopListRequest(int type) {
        this.type = type;
        // The server counts from 1 while the local type counts from 0, so type 0 is sent as "1".
        // The parser gets the unshifted value.
        putParam("type", Integer.toString(type + 1));  // 1-based
    }

    @Override
    public String getPath() {
        return "shop/getlist";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected BatchList decode(String response) throws JSONException {
        return CigaretteJsonParser.parseCigaretteSearch(response, type);
    }

}
