/*
 * Builds a paged product search at sort/search through chained setters, then parses the result
 * with type 0.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.SearchResult;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class SearchRequest extends PagedRequest {

    /**
     * Text filters are skipped when null or empty; calling a setter again replaces the earlier
     * value.
     */
    public SearchRequest setBrand(String value) {
        putNonEmptyParam("brand", value);
        return this;
    }

    public SearchRequest setQuery(String value) {
        putNonEmptyParam("query", value);
        return this;
    }

    public SearchRequest setNicotine(String value) {
        putNonEmptyParam("nicotine", value);
        return this;
    }

    public SearchRequest setTarContent(String value) {
        putNonEmptyParam("tar_content", value);
        return this;
    }

    public SearchRequest setCarbonMonoxide(String value) {
        putNonEmptyParam("co", value);
        return this;
    }

    /**
     * Numeric filters are always sent once set, so a price bound of 0 is still a real bound.
     */
    public SearchRequest setMinPrice(int value) {
        putParam("price_min", Integer.toString(value));
        return this;
    }

    public SearchRequest setMaxPrice(int value) {
        putParam("price_max", Integer.toString(value));
        return this;
    }

    public SearchRequest sortBy(int orderBy, int direction) {
        putParam("order", Integer.toString(orderBy));
        putParam("ordertype", Integer.toString(direction));
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit in the middle of a chain.
     */
    public void setType(int type) {
        putParam("type", Integer.toString(type));
    }

    @Override
    public String getPath() {
        return "sort/search";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected SearchResult decode(String response) throws JSONException {
        return CigaretteJsonParser.parseCigaretteList(0, response);
    }
}
