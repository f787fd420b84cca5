/*
 * Pages through shop/remind and parses each page into a ShopRecordPage through the message-list
 * parser.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.ShopRecordPage;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class ShopRemindRequest extends PagedRequest {

    @Override
    public String getPath() {
        return "shop/remind";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected ShopRecordPage decode(String response) throws JSONException {
        return CigaretteJsonParser.parseMessageList(response);
    }

}
