/*
 * Runs the data layer under Robolectric against the content server. It covers config refresh and
 * its storage in PrefsHelper, plus the daily, timeline, bread, bread-view and wallpaper requests
 * that ServiceFactory builds. Each request test hands a Net.Result to the request as its callback
 * and blocks in await. await idles the main looper until onSuccess or onFailure fires, and the
 * returned string is then parsed with Gson. Only the config test calls Net.freshProcess, because
 * it needs a new ConfigManager and prefs helper. The other tests depend only on the server's data.
 */
package datahelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import daily.horoscope.prefs.PrefsHelper;
import datahelper.callback.ApiRequest;
import datahelper.callback.ConfigManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @BeforeClass
    public static void startServer() {
        // The server starts once for the class. The request tests need only the server URL
        // published, not the app's static state reset.
        Net.server();
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void configRefreshStoresNewerConfigAndKeepsItOnSameVersion() {
        Net.freshProcess();
        ConfigManager.getInstance().refresh();
        // refresh answers asynchronously, so the test idles the main looper until the stored
        // version reaches 3, the version this test expects the server's config to carry.
        Net.idleUntil(() -> PrefsHelper.getLong("key_config_version", 0) == 3);
        ConfigManager config = ConfigManager.getInstance();
        String adConfig = config.getConfig("adConfig");
        // Config values come back as JSON text, so each one is parsed here before its nested
        // fields are read.
        assertTrue(json(adConfig).getAsJsonObject("globalAdsConfig").has("interAdSequence"));
        assertEquals(1, json(config.getConfig("versionConfig")).getAsJsonObject("en").get("versionCode").getAsInt());

        // Expire it and refresh again: the server has nothing newer, so the config stays.
        PrefsHelper.putLong("key_config_load_timestamp", 0);
        // This second refresh runs against a config that is already stored at version 3.
        config.refresh();
        // A timestamp above 0 again marks that the second load finished. The version still being 3
        // and adConfig being unchanged show that a same-version answer does not replace the stored
        // config.
        Net.idleUntil(() -> PrefsHelper.getLong("key_config_load_timestamp", 0) > 0);
        assertEquals(3, PrefsHelper.getLong("key_config_version", 0));
        assertEquals(adConfig, config.getConfig("adConfig"));
    }

    @Test
    public void dailyRequestMovesTheDateByType() {
        Net.Result result = new Net.Result();
        // The third argument is the type, and the answer's date moves by it. Here -1 gives the day
        // before the requested one, which crosses the month boundary.
        ServiceFactory.INSTANCE.createDailyRequest().fetch("2026-03-01", "leo", -1, result);
        JsonObject daily = json(result.await().data);
        assertEquals("2026-02-28", daily.get("dateString").getAsString());
        assertEquals("leo", daily.get("horoscopeName").getAsString());
        assertTrue(daily.get("content").getAsString().length() > 0);
    }

    @Test
    public void timelinePagesCardsOnlyFirst() {
        Net.Result first = new Net.Result();
        // The last argument is an offset, given as a string. "0" is the first page, and only that
        // page carries cards; its breads start at b1.
        ServiceFactory.INSTANCE.createTimelineRequest().loadTimeline("aries", "2026-03-01", "0", first);
        JsonObject page = json(first.await().data);
        assertTrue(page.getAsJsonArray("cardList").size() > 0);
        assertEquals("b1", page.getAsJsonArray("breadList").get(0).getAsJsonObject().get("breadId").getAsString());

        Net.Result next = new Net.Result();
        // Offset "3" skips three breads, so the page starts at b4 and its card list is empty.
        ServiceFactory.INSTANCE.createTimelineRequest().loadTimeline("aries", "2026-03-01", "3", next);
        JsonObject second = json(next.await().data);
        assertEquals(0, second.getAsJsonArray("cardList").size());
        assertEquals("b4", second.getAsJsonArray("breadList").get(0).getAsJsonObject().get("breadId").getAsString());
    }

    @Test
    public void breadViewIsCountedOnTheBread() {
        Net.Result before = new Net.Result();
        ServiceFactory.INSTANCE.createBreadRequest().loadBread("b2", before);
        // The server keeps view counts across tests, so the test compares against the count it
        // just read rather than a fixed number.
        long views = json(before.await().data).get("viewCount").getAsLong();

        Net.Result post = new Net.Result();
        ServiceFactory.INSTANCE.createBreadViewRequest().loadBreadView("b2", post);
        // The view post only has to answer without an error; its data is not checked.
        assertNull(post.await().error);

        Net.Result after = new Net.Result();
        ServiceFactory.INSTANCE.createBreadRequest().loadBread("b2", after);
        assertEquals(views + 1, json(after.await().data).get("viewCount").getAsLong());
    }

    @Test
    public void wallpapersComeAsAList() {
        Net.Result result = new Net.Result();
        ServiceFactory.INSTANCE.createWallpaperRequest().loadWallpaper(result);
        // This endpoint answers with a top-level JSON array rather than an object, so it is parsed
        // as an array.
        assertTrue(JsonParser.parseString(result.await().data).getAsJsonArray().get(0).getAsJsonObject().has("original"));
    }

    @Test
    public void failuresReachOnFailure() {
        // HTTP status other than 200.
        Net.Result missing = new Net.Result();
        // An anonymous ApiRequest subclass can reach any path, here with empty parameters. An
        // unknown path fails with a message that ends in the HTTP status code, e.g. code:404.
        new ApiRequest("/horoscope/nowhere") { }.fetch(new java.util.HashMap<>(), missing);
        // Passing the error as the assertion message shows the actual text if the check fails.
        assertTrue(missing.await().error, missing.error.endsWith("code:404"));

        // Status code other than 0: its message comes through.
        Net.Result unknown = new Net.Result();
        // An unknown sign makes the server report a nonzero status code. Its message reaches
        // onFailure, and data staying null shows that onSuccess never ran.
        ServiceFactory.INSTANCE.createDailyRequest().fetch("2026-03-01", "ophiuchus", 0, unknown);
        assertTrue(unknown.await().error, unknown.error.contains("unknown sign ophiuchus"));
        assertNull(unknown.data);

        // A body that is not JSON.
        Net.Result image = new Net.Result();
        new ApiRequest("/img/bread1.png") { }.fetch(new java.util.HashMap<>(), image);
        assertNotNull(image.await().error);
        // For a body that is not JSON, the error text begins with the content type followed by
        // "====".
        assertTrue(image.error, image.error.startsWith("image/png===="));
    }
}
