package datahelper;

import a.a.d_2;
import a.aa;
import a.p;
import a.s;
import a.t;
import a.v;
import a.y;

import com.logging.util.AppLogger;

import app.helpers.DateUtils;

import horoscope.astrology.zodiac.daily.free.App;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public enum NetworkClient {
	INSTANCE;

	private v client;
	/**
	 * Static fields of an enum are initialized only after INSTANCE is built, so the constructor
	 * must not read this. It is read once per process, so the "today" header keeps its first value
	 * until restart.
	 */
	private static String todayDate = DateUtils.getToday();
	private final String appName = App.getAppPackageName();
	private final String versionName =  App.getVersionName();
    private final String versionNum = loadVersionNumber();

	private t interceptor;

	/**
	 * The interceptor is set here so it already exists when getClient() first builds the client.
	 */
	NetworkClient() {
		initInterceptor();
	}

	/**
	 * Built on the first call and reused afterwards; the interceptor passed in applies to every
	 * request made through it.
	 */
	public v getClient() {
		if (client == null) {
			client = new v.a_2()
                .a(interceptor)
                .a(60L, TimeUnit.SECONDS)
                .b(120L, TimeUnit.SECONDS)
                .c(120L, TimeUnit.SECONDS)
                .a();
		}
		return client;
	}

    public s.a_2 createRequestBuilder (String url) {
        return s.e(url).n();
    }

    public p.a_2 createFormBuilder () {
        return new p.a_2();
    }

	private void initInterceptor() {
		interceptor = InterceptorAdapter.create(this);
	}

	/**
	 * Package-private so InterceptorAdapter can reach it. It copies the outgoing request, adds the
	 * same fixed header set each time, and continues the chain with the copy.
	 */
	aa proceedWithHeaders(t.a_2 chain) throws IOException {
		y original = chain.a();

		y requestWithHeader = original.e()
            .b("User-Agent", d_2.a() + " " + appName + "/" + versionName)
            .b("today", todayDate)
            .b("app", appName)
            .b("version", versionName)
            .b("versionNum", versionNum)
            .b("apiVersion", "1")
            .a();
		
		return chain.a(requestWithHeader);
	}

    /**
     * Loads the app's version code as a string.
     *
     * @return the version code, or an empty string if it could not be read
     */
    private static String loadVersionNumber() {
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
