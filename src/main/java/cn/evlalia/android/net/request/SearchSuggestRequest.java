/*
 * Sends a partial query to product/querysug and parses the reply into a SuggestionResult.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.SuggestionResult;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class SearchSuggestRequest extends ApiRequest {

    public SearchSuggestRequest(String query) {
        // An empty query sends no query parameter.
        putNonEmptyParam("query", query);
    }

    @Override
    public String getPath() {
        return "product/querysug";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected SuggestionResult decode(String response) throws JSONException {
        return CigaretteJsonParser.parseSuggestions(response);
    }
}
