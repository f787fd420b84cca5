/*
 * Pages through product/qrcodehistory with only the paging parameters and parses each page into a
 * QrHistoryPage.
 */
package cn.evlalia.android.net.request;

import cn.evlalia.android.model.QrHistoryPage;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class QrCodeHistoryRequest extends PagedRequest {

    @Override
    public String getPath() {
        return "product/qrcodehistory";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected QrHistoryPage decode(String response) throws JSONException {
        return CigaretteJsonParser.parseProductList(response);
    }

}
