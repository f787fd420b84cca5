/*
 * Pages through the comments of a product or a news item. The path depends on whether productId is
 * empty, and paging parameters come from setPaging.
 */
package cn.evlalia.android.net.request;

import android.text.TextUtils;

import cn.evlalia.android.model.CommentPage;
import cn.evlalia.android.data.CigaretteJsonParser;

import org.json.JSONException;

public class CommentListRequest extends PagedRequest {

    private String productId;

    public CommentListRequest(String productId, String newsId) {
        this.productId = productId;
        putNonEmptyParam("ID", productId);
        // A caller normally supplies only one of the two ids; an empty one is simply not sent.
        putNonEmptyParam("viewpoint_id", newsId);
    }

    @Override
    public String getPath() {
        return TextUtils.isEmpty(productId) ? "news/getcomment" : "product/getcomment";
    }

    @Override
    protected Object parseResponse(String response) throws JSONException {
        return decode(response);
    }

    protected CommentPage decode(String response) throws JSONException {
        return CigaretteJsonParser.parseCommentList(response);
    }
}
