package datahelper.callback;

/**
 * Common parent of the daily, weekly, monthly and yearly requests.
 */
public abstract class BaseFortuneRequest extends ApiRequest {

    public BaseFortuneRequest(String apiPath) {
        super(apiPath);
    }
}
