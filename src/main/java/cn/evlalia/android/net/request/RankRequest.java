/*
 * Pages through index/rank for a type. The type is sent and also passed to the parser to build the
 * SearchResult.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.SearchResult;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class RankRequest extends PagedRequest {

    private int type;

    public RankRequest(int type) {
        this.type = type;
        putNonEmptyParam("type", Integer.toString(type));
    }

    @Override
    public String getPath() {
        return "index/rank";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected SearchResult decode(String response) throws JSONException {
        return CigaretteJsonParser.parseCigaretteList(type, response);
    }

}
