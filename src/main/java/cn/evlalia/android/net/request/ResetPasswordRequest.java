/*
 * Asks user/resetpass to reset a password for an email and username, leaving out empty values and
 * ignoring the reply.
 */
package cn.evlalia.android.net.request;

public class ResetPasswordRequest extends ApiRequest {

    public ResetPasswordRequest(String email, String username) {
        putNonEmptyParam("email", email);
        putNonEmptyParam("username", username);
    }

    @Override
    public String getPath() {
        return "user/resetpass";
    }

    @Override
    protected Object parseResponse(String response) {
        return decode(response);
    }

    protected Void decode(String response) {
        return null;
    }

}
