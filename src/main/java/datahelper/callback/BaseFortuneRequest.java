package datahelper.callback;

/**
 * Common parent of the daily, weekly, monthly and yearly requests.
 */
public abstract class BaseFortuneRequest extends ApiRequest {

    public BaseFortuneRequest(String apiPath) {
        super(apiPath);
    }

    /**
     * Asks for the sign's text of the period that holds the date. For the daily text, type moves
     * the date by that many days (-1 yesterday, 0 the date itself, 1 tomorrow).
     */
    public void fetch(String dateString, String horoscopeName, int type, ApiCallback callback) {
        params.put("dateString", dateString);
        params.put("horoscopeName", horoscopeName);
        params.put("type", String.valueOf(type));
        fetch(params, callback);
    }
}
