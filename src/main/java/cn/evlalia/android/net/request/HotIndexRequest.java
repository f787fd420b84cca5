/*
 * Calls index/hot with no parameters and parses the reply into a ListGroup of home data.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.ListGroup;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class HotIndexRequest extends ApiRequest {

    @Override
    public String getPath() {
        return "index/hot";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected ListGroup decode(String response) throws JSONException {
        return CigaretteJsonParser.parseHomeData(response);
    }

}
