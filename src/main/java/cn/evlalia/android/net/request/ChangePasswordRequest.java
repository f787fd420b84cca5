/*
 * Sends the current and new password to user/changepass; any response body is ignored.
 */
package cn.evlalia.android.net.request;

public class ChangePasswordRequest extends ApiRequest {

    public ChangePasswordRequest(String currentPassword, String newPassword) {
        putNonEmptyParam("currentPassword", currentPassword);
        putNonEmptyParam("newPassword", newPassword);
    }

    @Override
    public String getPath() {
        return "user/changepass";
    }

    @Override
    protected Object parseResponse(String response) {
        return decode(response);
    }

    /**
     * Always returns null, so the caller gets no result object.
     */
    protected Void decode(String response) {
        return null;
    }

}
