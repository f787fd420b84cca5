/*
 * Submits three grades for a product to product/score; the reply is ignored.
 */
package cn.evlalia.android.net.request;

public class ScoreRequest extends ApiRequest {

    public ScoreRequest(String id, int taste, int appearance, int costPerformance) {
        putNonEmptyParam("cigarette_id", id);
        // The grades go through putParam, so every value is sent, zero included.
        putParam("taste_grade", Integer.toString(taste));
        putParam("appearance_grade", Integer.toString(appearance));
        putParam("cost_performance", Integer.toString(costPerformance));
    }

    @Override
    public String getPath() {
        return "product/score";
    }

    @Override
    protected Object parseResponse(String response) {
        return decode(response);
    }

    protected Void decode(String response) {
        return null;
    }

}
