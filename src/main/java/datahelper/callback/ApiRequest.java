/*
 * Base for endpoint requests: each instance builds one UrlConnection for its path, and subclasses
 * fill the params map. fetch then sends the map by GET, and fetchForward sends it by POST.
 */
package datahelper.callback;

import datahelper.connection.UrlConnection;

import java.util.HashMap;
import java.util.Map;

public abstract class ApiRequest {
    protected UrlConnection client;
    /**
     * Never cleared here, so keys put by earlier calls stay in the map for later ones.
     */
    protected HashMap<String,String> params = new HashMap<>();


    public interface ApiCallback {
        void onSuccess(String data);
        void onFailure(String error);
    }

    public ApiRequest(String apiPath) {

        if(client == null) {
            client = new UrlConnection(apiPath);
        }
    }

    public void cancel() {
        if(client != null) {
            client.cancel();
        }
    }

    public void fetch(Map<String,String> params, ApiCallback callback) {
        if(client != null) {
            client.get(params, callback);
        }
    }

    public void fetchForward(Map<String,String> params, ApiCallback callback) {
        if(client != null) {
            client.post(params, callback);
        }
    }
}
