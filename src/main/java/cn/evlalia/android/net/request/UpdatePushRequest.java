/*
 * Registers the push app and user ids at public/updatepush and ignores the reply.
 */
package cn.evlalia.android.net.request;

public class UpdatePushRequest extends ApiRequest {

    public UpdatePushRequest(String pushAppId, String pushUserId) {
        putNonEmptyParam("push_app_id", pushAppId);
        // Either id is left out when null or empty.
        putNonEmptyParam("push_user_id", pushUserId);
    }

    @Override
    public String getPath() {
        return "public/updatepush";
    }

    @Override
    protected Object parseResponse(String response) {
        return decode(response);
    }

    protected Void decode(String response) {
        return null;
    }

}
