/*
 * A connection bound to one endpoint URL. The URL is resolved against a configured server prefix
 * at construction. It sends a map of parameters either as GET query parameters or as a
 * form-encoded POST. Both paths reject an empty URL and then hand the built request to
 * AbsConnection, which sends it and delivers the callback.
 */
package datahelper.connection;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

import android.net.Uri;
import android.text.TextUtils;

import datahelper.NetworkClient;
import datahelper.callback.ApiRequest;

import app.helpers.StringUtils;

import horoscope.astrology.zodiac.daily.free.AppConstants;

import java.util.Map;

public class UrlConnection extends AbsConnection {

    /**
     * A JVM system property that, when set, points every relative path at this origin instead of
     * the app's own servers (e.g. "http://127.0.0.1:8080").
     */
    public static final String SERVER_PROPERTY = "horoscope.server";

    protected String url;

    public UrlConnection(String url) {
        super();
        // The URL is resolved once here. Because resolveUrl is public and overridable, a subclass
        // override runs before that subclass's own fields are initialised.
        this.url = resolveUrl(url);
    }

    public void get(Map<String, String> param, ApiRequest.ApiCallback callback) {
        if (StringUtils.isEmptyOrNull(this.url)) {
            if (callback != null) {
                callback.onFailure("It is invalid connection url to server!");
            }
            return;
        }

        // A null map ends the call silently, with no callback. An empty map still sends a request
        // with no parameters.
        if (param == null)
            return;

        // HttpUrl.parse returns null for a string it cannot parse, so an unparsable URL makes this
        // step throw.
        HttpUrl.Builder paramBuilder = newGetBuilder(this.url);
        for (Map.Entry<String, String> entry : param.entrySet()) {
            paramBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        HttpUrl params = paramBuilder.build();
        super.sendRequest(params, callback);
    }

    public void post(Map<String, String> param, ApiRequest.ApiCallback callback) {
        if (StringUtils.isEmptyOrNull(this.url)) {
            if (callback != null) {
                callback.onFailure("It is invalid connection url to server!");
            }
            return;
        }

        if (param == null)
            return;

        FormBody.Builder paramBuilder = newPostBuilder();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            paramBuilder.add(entry.getKey(), entry.getValue());
        }
        FormBody requestBody = paramBuilder.build();

        // The POST goes through the asynchronous path; the blocking variant is not used here.
        super.sendRequestWithBody(this.url, requestBody, callback);
    }

    /**
     * A relative or empty URL gets the tertiaryConfig prefix, or the SERVER_PROPERTY origin when
     * that is set; an absolute one is kept as it is.
     */
    public String resolveUrl(String url){
        if (isAbsoluteUrl(url)){
            return url;
        }
        return System.getProperty(SERVER_PROPERTY, AppConstants.tertiaryConfig) + url;
    }

    /**
     * Same rule as resolveUrl, but it is static and falls back to secondaryConfig instead of
     * tertiaryConfig.
     */
    public static String resolveBaseUrl (String url){
        if (isAbsoluteUrl(url)){
            return url;
        }
        return System.getProperty(SERVER_PROPERTY, AppConstants.secondaryConfig) + url;
    }

    private static boolean isAbsoluteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A URL counts as absolute only when it carries a scheme, such as "https:". A host-only
        // string like "example.org/x" still gets the prefix.
        return Uri.parse(url).isAbsolute();
    }

    public HttpUrl.Builder newGetBuilder (String url) {
        return NetworkClient.INSTANCE.createRequestBuilder(url);
    }

    protected FormBody.Builder newPostBuilder () {
        return NetworkClient.INSTANCE.createFormBuilder();
    }
}
