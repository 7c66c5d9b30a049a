/*
 * Sends a post's breadId by POST through fetchForward, unlike the other bread requests.
 */
package datahelper.callback;

public class BreadViewRequest extends ApiRequest{

    public BreadViewRequest() {
        super("/horoscope/bread/view");
    }

    public void loadBreadView(String breadId, ApiCallback callback) {
        params.put("breadId", breadId);
        fetchForward(params,callback);
    }
}
