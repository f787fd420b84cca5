/*
 * Looks up a scanned code at product/qrcode and parses the reply into a QrResult.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.QrResult;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class QrCodeRequest extends ApiRequest {

    private String barcode;

    public QrCodeRequest(String barcode, int type) {
        this.barcode = barcode;
        putNonEmptyParam("qrbarcode", barcode);
        // Integer.toString never gives an empty string, so codetype is always sent; only an empty
        // barcode is skipped.
        putNonEmptyParam("codetype", Integer.toString(type));
    }

    @Override
    public String getPath() {
        return "product/qrcode";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected QrResult decode(String response) throws JSONException {
        return CigaretteJsonParser.parseProductInfo(response);
    }

}
