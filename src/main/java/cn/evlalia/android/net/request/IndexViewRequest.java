/*
 * Pages through index/view for a given type. The type is sent as a parameter and also kept,
 * because the parser needs it to build the PageResult.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.PageResult;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class IndexViewRequest extends PagedRequest {

    private int type;

    public IndexViewRequest(int type) {
        this.type = type;
        putParam("type", Integer.toString(type));
    }

    @Override
    public String getPath() {
        return "index/view";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected PageResult decode(String response) throws JSONException {
        return CigaretteJsonParser.parseViewpoints(type, response);
    }

}
