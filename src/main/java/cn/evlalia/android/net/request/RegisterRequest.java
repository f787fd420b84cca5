/*
 * Registers an account at user/register from email, username, password and security code; the
 * reply is ignored.
 */
package cn.evlalia.android.net.request;

public class RegisterRequest extends ApiRequest {

    public RegisterRequest(String email, String username, String password, String securityCode) {
        putNonEmptyParam("email", email);
        putNonEmptyParam("username", username);
        putNonEmptyParam("password", password);
        // Each field is dropped when empty, not sent blank.
        putNonEmptyParam("securityCode", securityCode);
    }

    @Override
    public String getPath() {
        return "user/register";
    }

    @Override
    protected Object parseResponse(String response) {
        return decode(response);
    }

    protected Void decode(String response) {
        return null;
    }

}
