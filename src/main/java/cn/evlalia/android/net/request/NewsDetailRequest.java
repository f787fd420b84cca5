/*
 * Loads one news item by id from news/detail and parses it into a Viewpoint.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.Viewpoint;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class NewsDetailRequest extends ApiRequest {

    public NewsDetailRequest(String id) {
        // An empty id means no parameter is sent at all.
        putNonEmptyParam("viewpoint_id", id);
    }

    @Override
    public String getPath() {
        return "news/detail";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected Viewpoint decode(String response) throws JSONException {
        return CigaretteJsonParser.parseViewpoint(response);
    }

}
