/*
 * Calls the public/securitycode API path and turns its JSON text into a SecodeResult through
 * CigaretteJsonParser.parseSecurityCode.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.SecodeResult;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class SecodeRequest extends ApiRequest {

    @Override
    public String getPath() {
        return "public/securitycode";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return parseResult(response);
    }

    /**
     * parseResponse forwards here, so package callers get the typed SecodeResult and a subclass
     * can change parsing in one place.
     */
    protected SecodeResult parseResult(String response) throws JSONException {
        return CigaretteJsonParser.parseSecurityCode(response);
    }

}
