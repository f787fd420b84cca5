/*
 * Calls sort/sort with no parameters and parses the reply into a MapGroup of categories.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.MapGroup;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class SortListRequest extends ApiRequest {

    @Override
    public String getPath() {
        return "sort/sort";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected MapGroup decode(String response) throws JSONException {
        return CigaretteJsonParser.parseCategoryMap(response);
    }
}
