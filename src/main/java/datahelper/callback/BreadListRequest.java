/*
 * Loads one page of posts by GET, sending the zodiacSign argument as sectionId together with an
 * offset.
 */
package datahelper.callback;

public class BreadListRequest extends ApiRequest{

    public BreadListRequest() {
        super("/horoscope/bread/list");
    }

    public void loadBreadList(String zodiacSign,String offset, ApiCallback callback) {
        params.put("sectionId", zodiacSign);
        params.put("offset", offset);
        fetch(params,callback);
    }
}
