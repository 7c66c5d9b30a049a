/*
 * Asks by GET for recommendations tied to one post, keyed by breadId.
 */
package datahelper.callback;

public class BreadRecommendRequest extends ApiRequest{

    public BreadRecommendRequest() {
        super("/horoscope/bread/recommend");
    }

    public void loadRecommend(String breadId, ApiCallback callback) {
        params.put("breadId", breadId);
        fetch(params,callback);
    }
}
