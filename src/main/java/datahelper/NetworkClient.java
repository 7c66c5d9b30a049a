/*
 * Holds a single process-wide OkHttp client. Every request it sends gets app identity headers
 * added by an interceptor. The enum constant runs the field initialisers first: the app name,
 * version name and version number are read before the constructor wires up the interceptor. The
 * client is built lazily on the first getClient call and reused after that. URL and form builders
 * are also handed out here for the connection classes.
 */
package datahelper;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Version;

import com.util.log.AppLogger;

import app.helpers.DateUtils;

import horoscope.astrology.zodiac.daily.free.App;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public enum NetworkClient {
	INSTANCE;

	private OkHttpClient client;
	/**
	 * This is read once when the class loads, so the "today" header keeps that date for as long as
	 * the process lives.
	 */
	private static String todayDate = DateUtils.getToday();
	private final String appName = App.getAppPackageName();
	private final String versionName =  App.getVersionName();
    private final String versionNum = loadVersionNumber();

	private Interceptor interceptor;

	NetworkClient() {
		initInterceptor();
	}

	public OkHttpClient getClient() {
		// The first call builds the client with the interceptor and the 60/120/120-second
		// timeouts. Later calls return that same instance.
		if (client == null) {
			client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(120L, TimeUnit.SECONDS)
                .writeTimeout(120L, TimeUnit.SECONDS)
                .build();
		}
		return client;
	}

    public HttpUrl.Builder createRequestBuilder (String url) {
        return HttpUrl.parse(url).newBuilder();
    }

    public FormBody.Builder createFormBuilder () {
        return new FormBody.Builder();
    }

	private void initInterceptor() {
		interceptor = InterceptorAdapter.create(this);
	}

	Response proceedWithHeaders(Interceptor.Chain chain) throws IOException {
		Request original = chain.request();

		// header() replaces any value the caller already set under the same name, so these headers
		// always win. The User-Agent takes the form "<OkHttp agent> <package>/<versionName>".
		Request requestWithHeader = original.newBuilder()
            .header("User-Agent", Version.userAgent() + " " + appName + "/" + versionName)
            .header("today", todayDate)
            .header("app", appName)
            .header("version", versionName)
            .header("versionNum", versionNum)
            .header("apiVersion", "1")
            .build();
		
		return chain.proceed(requestWithHeader);
	}

    /**
     * Loads the app's version code as a string.
     *
     * @return the version code, or an empty string if it could not be read
     */
    private static String loadVersionNumber() {
        // If the version code cannot be read, the versionNum header is sent as an empty string.
        String result = "";
        try {
            try {
                result = Integer.toString(App.getVersionCode());
            } catch (Exception e) {
                AppLogger.logException(e);
            }
        } catch (Throwable ignored) {
        }
        return result;
    }
}
