/*
 * Loads a single post by a GET carrying its breadId parameter.
 */
package datahelper.callback;

public class BreadRequest extends ApiRequest {
    public BreadRequest() {
        super("/horoscope/bread");
    }

    public void loadBread(String breadId, ApiCallback callback) {
        params.put("breadId", breadId);
        fetch(params,callback);
    }
}
