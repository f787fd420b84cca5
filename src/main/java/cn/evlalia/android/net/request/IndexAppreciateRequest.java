/*
 * Pages through index/appreciate with only the paging parameters and parses each page into an
 * ItemGroup.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.ItemGroup;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class IndexAppreciateRequest extends PagedRequest {

    @Override
    public String getPath() {
        return "index/appreciate";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected ItemGroup decode(String response) throws JSONException {
        return CigaretteJsonParser.parseAppreciate(response);
    }

}
