/*
 * Calls product/qrcodedel with no parameters and discards the reply, returning null.
 */
package cn.evlalia.android.net.request;

public class QrCodeDeleteRequest extends ApiRequest {

    @Override
    public String getPath() {
        return "product/qrcodedel";
    }

    @Override
    protected Object parseResponse(String response) {
        return decode(response);
    }

    protected Void decode(String response) {
        return null;
    }

}
