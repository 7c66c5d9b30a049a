/*
 * Holds shared test helpers around one content server per copy of this class. server starts it
 * lazily, remembers its port so a start after stopServer reuses it, and publishes its base URL
 * under UrlConnection.SERVER_PROPERTY. freshProcess resets app singletons and static flags through
 * reflection, so a test must call it before touching the app. idleUntil and Result.await drive
 * Robolectric's main looper so that callbacks posted there run. texts and shows walk a view tree
 * for its visible text.
 */
package datahelper;

import android.os.Looper;

import contentserver.ContentServer;
import datahelper.callback.ApiRequest;
import datahelper.connection.UrlConnection;

import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in server shared by the tests of this JVM, and a way to wait for the app's callbacks. */
public final class Net {
    private static ContentServer server;
    /**
     * Holds 0 until the first start. From then on it keeps the running server's port, so a later
     * start after stopServer asks for the same one.
     */
    private static int port;

    private Net() {
    }

    /**
     * Starts the server once (again on the same port after stop) and points the app at it. Each
     * Robolectric sandbox has its own copy of this class, so the JVM-wide setting is set each time.
     */
    public static synchronized ContentServer server() {
        if (server == null) {
            try {
                server = ContentServer.start(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Reads the port back as the digits after the last colon of the base URL; a URL ending
            // in :8080 gives 8080. This needs the URL to end in the port, with no path after it.
            port = Integer.parseInt(server.getBaseUrl().substring(server.getBaseUrl().lastIndexOf(':') + 1));
        }
        // This runs outside the null check, so a call that finds the server already running still
        // publishes its URL.
        System.setProperty(UrlConnection.SERVER_PROPERTY, server.getBaseUrl());
        return server;
    }

    public static synchronized void stopServer() {
        // Throws NullPointerException if no server is running, so server must have been called
        // first.
        server.stop();
        server = null;
    }

    /**
     * Drops the state an earlier test's app left in static fields: a process has one app, while
     * this JVM runs many, so each test starts as a new process would.
     */
    public static void freshProcess() {
        set(datahelper.callback.ConfigManager.class, "instance", null);
        set(daily.horoscope.prefs.PrefsHelper.class, "prefs", null);
        set(daily.horoscope.prefs.PrefsHelper.class, "editor", null);
        set(daily.horoscope.prefs.PrefsHelper.class, "firstAccess", true);
        set(daily.horoscope.util.SortFragmentStore.class, "sortIds", new java.util.ArrayList<Integer>());
        set(daily.horoscope.ads.AdPlacementBase.class, "lastShownAt", 0L);
        set(daily.horoscope.ads.Ads.class, "globalAdsDisabled", false);
        // These managers are not reset by reflection; the existing instances are switched off
        // through their own setters instead, and the app is marked not ready.
        daily.horoscope.charge.lockscreen.ChargeScreenManager.getInstance().setEnabled(false);
        daily.horoscope.charge.lockscreen.LockScreenManager.getInstance().setEnabled(false);
        horoscope.astrology.zodiac.daily.free.App.setReady(false);
    }

    /**
     * Writes a static field by its name, passing null as the instance. A renamed or missing field
     * fails here as IllegalStateException, so freshProcess breaks loudly rather than leaving stale
     * state behind.
     */
    private static void set(Class<?> type, String name, Object value) {
        try {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        // The deadline is measured in wall-clock time. Each pass advances the main looper by 20 ms
        // and then sleeps 10 ms of real time, so other threads get time to post their results; ten
        // seconds allows roughly a thousand passes.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets posted work, frames and delays of a few seconds run. */
    public static void settle() {
        // Ten steps of 200 ms advance the main looper by two seconds in all, running whatever is
        // posted or delayed within that span. Unlike idleUntil, it never sleeps or waits on other
        // threads.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    /** The texts a person sees on the screen. */
    public static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(android.view.View view, java.util.List<String> texts) {
        // A view that is not VISIBLE is skipped together with all of its children, even children
        // that are visible themselves.
        if (view.getVisibility() != android.view.View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their text is collected as well.
        if (view instanceof android.widget.TextView) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static boolean shows(android.app.Activity activity, String text) {
        // Matches any visible text that contains the given string, so part of a label is enough.
        return texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    /** Records the one answer a request gets. */
    public static class Result implements ApiRequest.ApiCallback {
        /**
         * Both callbacks set done, and it is never reset, so each Result serves one request only;
         * a second answer would overwrite data or error.
         */
        public String data;
        public String error;
        public boolean done;

        @Override
        public void onSuccess(String data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(String error) {
            this.error = error;
            done = true;
        }

        /**
         * Throws AssertionError if no answer comes within ten seconds. It returns this so that
         * data or error can be read straight after the call.
         */
        public Result await() {
            idleUntil(() -> done);
            return this;
        }
    }
}
