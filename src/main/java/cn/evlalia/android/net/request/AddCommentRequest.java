/*
 * Posts a comment on a news item or on a product and parses the reply into the new comment's id.
 * Only the product constructors set productId, and getPath checks that field to choose
 * product/addcomment over news/addcomment.
 */
package cn.evlalia.android.net.request;

import android.text.TextUtils;

import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class AddCommentRequest extends ApiRequest {

    private String productId;

    public AddCommentRequest(String newsId, String text) {
        putNonEmptyParam("viewpoint_id", newsId);
        putNonEmptyParam("content", text);
    }

    public AddCommentRequest(String productId, String text, int localPrice) {
        this.productId = productId;
        putNonEmptyParam("ID", productId);
        // The local price is sent only when positive.
        if (localPrice > 0) {
            putParam("price", Integer.toString(localPrice));
        }
        putNonEmptyParam("content", text);
    }

    /**
     * Reply form: the product, the comment replied to, the text and the addressed user; any null
     * or empty argument is left out.
     */
    public AddCommentRequest(String productId, String replyId, String text, String atUserId) {
        this.productId = productId;
        putNonEmptyParam("ID", productId);
        putNonEmptyParam("viewpoint_id", replyId);
        putNonEmptyParam("content", text);
        putNonEmptyParam("agreeId", atUserId);
    }

    @Override
    public String getPath() {
        return TextUtils.isEmpty(productId) ? "news/addcomment" : "product/addcomment";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected String decode(String response) throws JSONException {
        return CigaretteJsonParser.parseCommentId(response);
    }

}
