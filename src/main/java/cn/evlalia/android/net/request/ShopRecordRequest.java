/*
 * Pages through shop/record with only the paging parameters and parses each page into a
 * ShopRecordPage of orders.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.ShopRecordPage;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class ShopRecordRequest extends PagedRequest {

    @Override
    public String getPath() {
        return "shop/record";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected ShopRecordPage decode(String response) throws JSONException {
        return CigaretteJsonParser.parseOrderList(response);
    }

}
