/*
 * Saves a delivery address at user/address: name, phone, province and city, and the rest of the
 * address. Empty fields are omitted and the reply is ignored.
 */
package cn.evlalia.android.net.request;

public class UpdateAddressRequest extends ApiRequest {

    public UpdateAddressRequest(String name, String phoneNumber, String provincialAndMunicipal, String moreAddress) {
        putNonEmptyParam("name", name);
        putNonEmptyParam("phoneNumber", phoneNumber);
        putNonEmptyParam("provincialAndMunicipal", provincialAndMunicipal);
        putNonEmptyParam("moreAddress", moreAddress);
    }

    @Override
    public String getPath() {
        return "user/address";
    }

    @Override
    protected Object parseResponse(String response) {
        return decode(response);
    }

    protected Void decode(String response) {
        return null;
    }

}
