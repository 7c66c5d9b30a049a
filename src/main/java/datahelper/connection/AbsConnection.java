/*
 * Base for HTTP connections. It builds a GET or form-POST request and runs it on the shared
 * NetworkClient, either blocking or queued. It then unwraps the server's CommonResponse envelope
 * and reports the outcome through an ApiCallback. Envelope outcomes and HTTP errors are posted to
 * the main looper. A failure in the blocking path is the one outcome reported directly on the
 * calling thread.
 */
package datahelper.connection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import android.os.Handler;
import android.os.Looper;

import com.util.log.AppLogger;

import datahelper.NetworkClient;
import datahelper.bean.CommonResponse;
import datahelper.callback.ApiRequest;

import app.helpers.JsonHelper;

import java.io.IOException;

public abstract class AbsConnection {

    // Delivers callbacks on the main thread.
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only the most recent call is kept; each execute overwrites it, so cancel() affects just the
     * last request started by this instance.
     */
    private Call activeCall;

    /**
     * GET requests built here always go through the asynchronous path.
     */
    protected void sendRequest(HttpUrl url, final ApiRequest.ApiCallback callback) {
        this.enqueueRequest(url, callback);
    }

    /**
     * Defaults to asynchronous; pass sync=true to block the calling thread until the response is
     * handled.
     */
    protected void sendRequestWithBody (String url, RequestBody body, final ApiRequest.ApiCallback callback) {
        this.sendRequestWithBody(url, body, callback, false);
    }

    protected void sendRequestWithBody (String url, RequestBody body, final ApiRequest.ApiCallback callback, boolean sync) {

        this.enqueueRequest(url, body, callback, sync);
    }

    private void enqueueRequest (HttpUrl url, final ApiRequest.ApiCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        execute(request, callback, false);
    }

    private void enqueueRequest (String url, RequestBody body, final ApiRequest.ApiCallback callback, boolean sync) {
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        execute(request, callback, sync);
    }

    public void cancel () {
        if (activeCall != null && !activeCall.isCanceled()) {
            activeCall.cancel();
        }
    }

    private void execute(final Request request, final ApiRequest.ApiCallback callback, boolean sync) {
        AppLogger.d("AbsConnection", (request == null) ? "Request is null !" : request.toString());
        activeCall = NetworkClient.INSTANCE.getClient().newCall(request);
        if (sync) {
            try {
                // This blocks the caller. handleResponse still posts the success or error callback
                // to the main thread, so the result arrives after this method returns.
                Response response = activeCall.execute();
                handleResponse(callback, response);

            } catch (IOException e) {
                e.printStackTrace();
                // Unlike the other outcomes, a blocking-mode IOException is delivered straight on
                // the calling thread, not through the handler.
                callback.onFailure(e.getMessage());
            }
        } else {
            // OkHttp runs these callbacks on its own worker thread. A response is therefore parsed
            // off the main thread, and only the final callback is posted.
            activeCall.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, final IOException e) {
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(e.getMessage());
                                AppLogger.e("AbsConnection", request + " Failure ! Exception = " + e.toString());
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, final Response httpResponse) throws IOException {
                    handleResponse(callback, httpResponse);
                }
            });
        }
    }

    private void handleResponse (final ApiRequest.ApiCallback callback, final Response httpResponse) throws IOException {
        // Any status other than exactly 200 is a failure, including other 2xx codes such as 204.
        // For example, a 404 reports "Not Found code:404".
        if (httpResponse.code() != 200) {
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportHttpError(callback, httpResponse);
                    }
                });
            }
            if (httpResponse.body() != null) {
                httpResponse.body().close();
            }
        } else {
            // The body is read fully on the current thread before parsing, so the raw text is
            // still available to the parse-error callback.
            final String responseJson = httpResponse.body().string();
            try {
                CommonResponse commonResponse = JsonHelper.fromJson(responseJson, CommonResponse.class);
                // A status code of 0 inside the envelope means success. Any other code is reported
                // as a failure carrying the server's status message, even though HTTP returned
                // 200.
                if (commonResponse.status.code == 0) {
                    if (callback != null) {
                        if (commonResponse.data == null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyEmptySuccess(callback);
                                }
                            });
                        } else {
                            // Only the data member is re-serialised and passed on. For
                            // {"status":{"code":0},"data":{"a":1}} the callback receives the JSON
                            // for {"a":1}, not the whole envelope.
                            final String jsonResult = JsonHelper.toJson(commonResponse.data);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifySuccess(callback, jsonResult);
                                }
                            });
                        }
                    }
                } else if (callback != null) {
                    final CommonResponse finalCommonResponse = commonResponse;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyServerError(callback, httpResponse, finalCommonResponse);
                        }
                    });
                }
            } catch (Exception e) {

                // This catch covers exceptions from parsing or re-serialising, for example a
                // missing status object. Exceptions thrown later inside the posted callbacks run
                // on the main thread and are not caught here.
                if (callback != null) {

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyParseError(callback, httpResponse, responseJson);
                        }
                    });
                }
            } finally {
                httpResponse.body().close();
            }
        }
    }

    private static void notifyEmptySuccess(ApiRequest.ApiCallback callback) {
        callback.onSuccess(null);
    }

    private static void notifySuccess(ApiRequest.ApiCallback callback, String jsonResult) {
        callback.onSuccess(jsonResult);
    }

    private static void notifyServerError(ApiRequest.ApiCallback callback, Response httpResponse, CommonResponse commonResponse) {
        // The message joins the body's content type and the server text with "==== ", e.g.
        // "application/json; charset=utf-8==== <status message>".
        callback.onFailure(httpResponse.body().contentType() + "==== " + commonResponse.status.message);
    }

    private static void notifyParseError(ApiRequest.ApiCallback callback, Response httpResponse, String responseJson) {
        callback.onFailure(httpResponse.body().contentType() + "==== " + responseJson);
    }

    private static void reportHttpError(ApiRequest.ApiCallback callback, Response httpResponse) {
        callback.onFailure(httpResponse.message() + " code:" + httpResponse.code());
    }
}
