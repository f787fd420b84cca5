/*
 * Fetches one product by ID from product/detail and parses it into a Cigarette.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.Cigarette;
import cn.evlalia.android.model.QrResult;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class CigaretteDetailRequest extends ApiRequest {

    public CigaretteDetailRequest(String id) {
        putNonEmptyParam("ID", id);
    }

    @Override
    public String getPath() {
        return "product/detail";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    @Override
    protected String resolve(LazyValue value) {
        Object data = value.getValue();
        if (data instanceof QrResult) {
            return ((QrResult) data).getId();
        }
        return super.resolve(value);
    }

    protected Cigarette decode(String response) throws JSONException {
        return CigaretteJsonParser.parseCigarette(response);
    }

}
